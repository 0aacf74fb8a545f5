/*
 * One upload service for video or audio, read from JSON, with domains, tokens, formats, slice and
 * pool sizes and optional S3-style keys. It exposes these through ServiceCredentials and extra
 * getters. checkCertificateValidity validates and rewrites fields in place. Depending on useS3, it
 * passes either the token or the access key through a.e with the request id. It also defaults the
 * cover upload domain to the upload domain, and for two named service ids it requires a bucket.
 * VodCertificate removes any instance whose check fails.
 */
package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.a;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCredentials;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class VodServiceCertificate implements Serializable, ServiceCredentials {
    @SerializedName("serviceid")
    private String serviceId;
    @SerializedName("mode")
    private int mode;
    @SerializedName("token")
    private String token;
    @SerializedName("covertoken")
    private String coverToken;
    @SerializedName("urlformat")
    private String urlFormat;
    @SerializedName("keyformat")
    private String keyFormat;
    @SerializedName("coverformat")
    private String coverFormat;
    @SerializedName("uploaddomain")
    private String uploadDomain;
    @SerializedName("coveruploaddomain")
    private String coverUploadDomain;
    @SerializedName("domain")
    private String playDomain;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("slicesize")
    private int sliceSize;
    @SerializedName("androidpoolsize")
    private int androidPoolSize;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("secret_key")
    private String secretKey;
    @SerializedName("s3")
    private boolean useS3 = false;
    @SerializedName("break_notify")
    private boolean breakNotify;
    @SerializedName("s3_metadata")
    private HashMap<Object, Object> s3Metadata;

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String getToken() {
        return token;
    }

    public String getCoverToken() {
        return coverToken;
    }

    @Override
    public String getPlayDomain() {
        return playDomain;
    }

    @Override
    public String getUploadDomain() {
        return uploadDomain;
    }

    /**
     * Vod services have no QUIC domain, so this is always null, unlike the image service, which
     * returns its parsed value.
     */
    public String getQuicUploadDomain() {
        return null;
    }

    public String getCoverUploadDomain() {
        return coverUploadDomain;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public String getUrlFormat() {
        return urlFormat;
    }

    @Override
    public String getKeyFormat() {
        return keyFormat;
    }

    public String getCoverFormat() {
        return coverFormat;
    }

    public int getAndroidPoolSize() {
        return androidPoolSize;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean isBreakNotify() {
        return breakNotify;
    }

    @Override
    public boolean isUseS3() {
        return useS3;
    }

    @Override
    public String getAccessKey() {
        return accessKey;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public HashMap<Object, Object> getS3Metadata() {
        return s3Metadata;
    }

    /**
     * Service id, play domain and upload domain must all be non-empty. The cover token and the
     * formats are never checked.
     */
    public boolean checkCertificateValidity(String requestId) {

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(playDomain) || TextUtils.isEmpty(uploadDomain))
            return false;

        // Exactly one credential is rewritten. Without S3 the token goes through a.e; with S3 the
        // access key does, and the token is not checked at all. A field is replaced only by a
        // non-empty result, and the secret key is never passed through a.e.
        if (!useS3) {
            if (TextUtils.isEmpty(token))
                return false;

            String _token = a.e(token, requestId);

            if (TextUtils.isEmpty(_token))
                return false;

            token = _token;
        } else {
            if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey))
                return false;

            String _accessKey = a.e(accessKey, requestId);

            if (TextUtils.isEmpty(_accessKey)) {
                return false;
            }

            accessKey = _accessKey;

            // As in the image service, breakNotify is cleared when S3 metadata is null or empty,
            // so it is reported true only alongside metadata.
            if (breakNotify && (s3Metadata == null || s3Metadata.size() == 0)) {
                breakNotify = false;
            }

        }

        // Any instance reaching this step already has a non-empty uploadDomain, so afterwards
        // getCoverUploadDomain is never empty.
        if (TextUtils.isEmpty(coverUploadDomain)) {
            coverUploadDomain = uploadDomain;
        }

        // these services need a bucket
        if (TextUtils.equals(serviceId, "shopeeuss") || TextUtils.equals(serviceId, "txcloud")) {
            // For those two ids the result depends only on the bucket being non-empty. Every other
            // service id passes without a bucket.
            return !TextUtils.isEmpty(bucket);
        }

        return true;
    }


    @Override
    @NonNull
    public String toString() {
        return "VodSignature{" +
                "serviceId='" + serviceId + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", token='" + token + '\'' +
                ", coverToken='" + coverToken + '\'' +
                ", playDomain='" + playDomain + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", coverUploadDomain='" + coverUploadDomain + '\'' +
                ", bucket='" + bucket + '\'' +
                ", urlFormat='" + urlFormat + '\'' +
                ", coverFormat='" + coverFormat + '\'' +
                ", useS3=" + useS3 +
                ", breakNotify=" + breakNotify +
                ", s3MetaData=" + s3Metadata +
                ", mode=" + mode +
                ", sliceSize=" + sliceSize +
                ", androidPoolSize=" + androidPoolSize +
                '}';
    }
}
