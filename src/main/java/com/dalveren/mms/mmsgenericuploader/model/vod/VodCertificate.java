/*
 * Holds the permission for a video or audio upload read from JSON, together with its services,
 * fingerprint result and extra ids. checkCertificateIsValid first checks expiry and that services
 * exist, then drops an invalid fingerprint. It requires the cover image id and a media id unless a
 * normal fingerprint hit makes them unneeded. Last, it filters services through
 * VodServiceCertificate.checkCertificateValidity. The mediaType code drives both getMimeType and
 * which media id is required: 0 and 1 need a vid, 2 needs a smid or a positive mid.
 */
package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHitStatus;
import com.dalveren.mms.mmsgenericuploader.MimeType;
import com.dalveren.mms.mmsgenericuploader.model.UploadCertificate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

@Keep
public class VodCertificate implements Serializable, UploadCertificate {
    /**
     * Extra ids grouped by kind. getAdditionalIds returns this group only when it has image ids
     * and at least one vid or smid.
     */
    public static class AdditionalIds {
        @SerializedName("img_ids")
        public List<String> imgIds;
        @SerializedName("vids")
        public List<String> vids;
        @SerializedName("smids")
        public List<String> smids;
    }

    @SerializedName("expire")
    private long expire;
    @SerializedName("services")
    private List<VodServiceCertificate> services;
    @SerializedName("img_id")
    private String imgId;
    @SerializedName("mediatype")
    private int mediaType;//0、1:视频,2:音频
    @SerializedName("vid")
    private String vid;
    @SerializedName("smid")
    private String smid;
    @SerializedName("mid")
    private long mid;
    @SerializedName("biz")
    private int biz;
    @SerializedName("fingerprint_info")
    private VodFingerprintInfo fingerprintInfo;
    @SerializedName("additional_ids")
    private AdditionalIds additionalIds;

    private long tokenStartTime;

    public long getExpiredTime() {
        return tokenStartTime + expire;
    }

    public void setTokenStartTime(long startTime) {
        tokenStartTime = startTime;
    }

    public VodFingerprintInfo getFingerprintInfo() {
        return fingerprintInfo;
    }

    public String getImgId() {
        return imgId;
    }

    public String getSmid() {
        return smid;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Returns null unless there is at least one image id and at least one vid or smid. For
     * example, imgIds ["x"] with vids and smids both empty gives null. Blank entries inside the
     * lists are not checked.
     */
    public AdditionalIds getAdditionalIds() {

        if (additionalIds != null && additionalIds.imgIds != null && additionalIds.imgIds.size() > 0
                && ((additionalIds.vids != null && additionalIds.vids.size() > 0)
                || (additionalIds.smids != null && additionalIds.smids.size() > 0))) {
            return additionalIds;
        }

        return null;
    }

    public List<VodServiceCertificate> getServiceCertificate() {
        return services;
    }

    public boolean checkCertificateIsValid(String requestId, int uploadImageCount) {

        if (expire <= 0)
            return false;

        if (services == null || services.size() == 0)
            return false;

        // An invalid fingerprint is cleared and the ids are then checked as for a plain upload. A
        // normal hit needs no imgId, vid or smid here.
        if (fingerprintInfo != null && !fingerprintInfo.checkFingerprintValidity(getMimeType())) {
            fingerprintInfo = null;
        }
        // A black hit or no hit still needs the same ids as an upload with no fingerprint.
        if (fingerprintInfo != null) {
            if (fingerprintInfo.getHitStatus() == FingerprintHitStatus.NORMAL_FINGERPRINT_HIT) {
                // do not care about image. do nothing
            } else {
                if (TextUtils.isEmpty(imgId)) {
                    return false;
                }
                switch (mediaType) {
                    case 0:
                    case 1:
                        if (TextUtils.isEmpty(vid)) {
                            return false;
                        }
                        break;
                    // For audio, a missing smid is filled from mid. An empty smid with mid 42 sets
                    // smid to "42", while an empty smid with mid 0 is rejected.
                    case 2:
                        if (!TextUtils.isEmpty(smid) || mid > 0) {
                            if (TextUtils.isEmpty(smid)) {
                                smid = String.valueOf(mid);
                            }
                        } else {
                            return false;
                        }
                        break;
                    // Any other mediaType is rejected, although getMimeType would treat it as
                    // video.
                    default:
                        return false;
                }

            }
        } else {
            if (TextUtils.isEmpty(imgId)) {
                return false;
            }
            switch (mediaType) {
                case 0:
                case 1:
                    if (TextUtils.isEmpty(vid)) {
                        return false;
                    }
                    break;
                case 2:
                    // Same audio rule as the fingerprint branch: the smid is taken from mid when
                    // absent, and the check fails when both are missing.
                    if (!TextUtils.isEmpty(smid) || mid > 0) {
                        if (TextUtils.isEmpty(smid)) {
                            smid = String.valueOf(mid);
                        }
                    } else {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }

        // Services are filtered only after the id checks pass, so an earlier rejection leaves
        // every service's credentials untouched. Each remaining service has had its token or
        // access key rewritten by its own check.
        for (Iterator<VodServiceCertificate> iterator = services.iterator(); iterator.hasNext(); ) {
            if (!iterator.next().checkCertificateValidity(requestId))
                iterator.remove();
        }

        if (services.size() > 0) {
            return true;
        }

        return false;

    }

    /**
     * Unknown mediaType codes fall back to VIDEO.
     */
    @Override
    public MimeType getMimeType() {

        switch (mediaType) {
            case 0:
            case 1:
                return MimeType.VIDEO;
            case 2:
                return MimeType.AUDIO;
        }

        return MimeType.VIDEO;
    }

}
