/*
 * Describes one image upload service, with domains, token, bucket and optional S3-style keys read
 * from JSON. It implements ServiceCredentials so uploader code can read it through that interface.
 * checkCertificateValidity both validates and rewrites fields. It passes the token, and in S3 mode
 * the access key, through a.e with the request id and stores the results in place. A second call
 * would therefore pass the already rewritten values to a.e.
 */
package com.dalveren.mms.mmsgenericuploader.model.image;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.a;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCredentials;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class ImageServiceCertificate implements Serializable, ServiceCredentials {
    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("play_domain")
    private String playDomain;
    @SerializedName("upload_domain")
    private String uploadDomain;
    @SerializedName("quic_domain")
    private String quicUploadDomain;
    @SerializedName("token")
    private String token;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("s3")
    private boolean useS3 = false;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("secret_key")
    private String secretKey;
    @SerializedName("break_notify")
    private boolean breakNotify;
    @SerializedName("s3_metadata")
    private HashMap<Object, Object> s3Metadata;

    /**
     * Service id, play domain, upload domain and token must all be non-empty. The QUIC domain and
     * the bucket are not checked here.
     */
    public boolean checkCertificateValidity(String requestId) {

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(playDomain) || TextUtils.isEmpty(uploadDomain)
                || TextUtils.isEmpty(token))
            return false;

        // The token is replaced only when a.e gives a non-empty result. Otherwise the field keeps
        // its old value and the certificate is rejected.
        String _token = a.e(token, requestId);
        if (TextUtils.isEmpty(_token))
            return false;

        token = _token;

        // In S3 mode the secret key is only checked for presence and keeps its value; only the
        // access key goes through a.e.
        if (useS3) {
            if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey))
                return false;

            String _accessKey = a.e(accessKey, requestId);

            if (TextUtils.isEmpty(_accessKey)) {
                return false;
            }

            accessKey = _accessKey;

            // breakNotify is turned off when the S3 metadata is null or empty. After a successful
            // check, isBreakNotify is true only alongside non-empty metadata.
            if (breakNotify && (s3Metadata == null || s3Metadata.size() == 0)) {
                breakNotify = false;
            }

        }

        return true;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String getPlayDomain() {
        return playDomain;
    }

    @Override
    public String getUploadDomain() {
        return uploadDomain;
    }

    public String getQuicUploadDomain() {
        return quicUploadDomain;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getBucket() {
        return bucket;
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
    public String getKeyFormat() {
        // Image services carry no key format, so this returns the empty string rather than null.
        return "";
    }

    @Override
    public boolean isBreakNotify() {
        return breakNotify;
    }

    @Override
    public HashMap<Object, Object> getS3Metadata() {
        return s3Metadata;
    }

    @Override
    @NonNull
    public String toString() {
        return "ImageServiceCertificate{" +
                "serviceId='" + serviceId + '\'' +
                ", playDomain='" + playDomain + '\'' +
                ", \nuploadDomain='" + uploadDomain + '\'' +
                ", \nquicUploadDomain='" + quicUploadDomain + '\'' +
                ", \ntoken='" + token + '\'' +
                ", bucket='" + bucket + '\'' +
                ", useS3=" + useS3 +
                ", \naccessKey='" + accessKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", \nbreakNotify=" + breakNotify +
                ", \ns3MetaData=" + s3Metadata +
                '}';
    }
}
