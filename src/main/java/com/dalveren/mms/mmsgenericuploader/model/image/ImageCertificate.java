/*
 * Holds the server's permission for an image upload, read by Gson from the annotated JSON keys,
 * and validates it before use. checkCertificateIsValid runs its checks in a fixed order. Expiry
 * must be positive, service entries are filtered by their own check with the request id, and blank
 * additional ids are pruned. Fingerprint results then lower the number of image ids required
 * before the id list is counted. Several checks change the lists they inspect, so the getters show
 * the pruned state after validation. getExpiredTime adds expire to a start time supplied
 * separately through setTokenStartTime.
 */
package com.dalveren.mms.mmsgenericuploader.model.image;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHitStatus;
import com.dalveren.mms.mmsgenericuploader.MimeType;
import com.dalveren.mms.mmsgenericuploader.model.UploadCertificate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

@Keep
public class ImageCertificate implements Serializable, UploadCertificate {
    @SerializedName("img_ids")
    private List<String> imgIds;

    @SerializedName("expire")
    private long expire;

    @SerializedName("services")
    private List<ImageServiceCertificate> serviceCertificates;

    @SerializedName("fingerprint_infos")
    private List<ImageFingerprintInfo> fingerprintInfos;

    @SerializedName("additional_img_ids")
    private List<String> additionalImgIds;

    /**
     * Not mapped from JSON. It stays 0 until setTokenStartTime is called, and until then
     * getExpiredTime returns just expire.
     */
    private long tokenStartTime;

    @Override
    public MimeType getMimeType() {
        return MimeType.IMAGE;
    }

    /**
     * Removes null or empty ids in place, then replaces an emptied list with null, so callers see
     * either null or a list of non-empty ids. Example: ["a", "", null] becomes ["a"], and ["", ""]
     * becomes null.
     */
    private void checkAdditionalImgIdValidity() {

        if (additionalImgIds != null) {

            for (Iterator<String> iterator = additionalImgIds.iterator(); iterator.hasNext(); ) {
                if (TextUtils.isEmpty(iterator.next()))
                    iterator.remove();
            }

            if (additionalImgIds.size() <= 0)
                additionalImgIds = null;
        }

    }

    /**
     * Strips empty ids in place before counting, so blanks never count toward the required number.
     * With ids ["a", "", "b"] and imageCount 2 the result is true. An imageCount of 0 or less
     * passes for any non-null list, even an empty one.
     */
    private boolean checkImgIdValidity(int imageCount) {

        if (imgIds == null) {
            return false;
        }

        for (Iterator<String> iterator = imgIds.iterator(); iterator.hasNext(); ) {
            if (TextUtils.isEmpty(iterator.next()))
                iterator.remove();
        }

        return imgIds.size() >= imageCount;

    }

    /**
     * Entries failing ImageServiceCertificate.checkCertificateValidity are removed from the list.
     * The kept entries may have had their token and access key replaced by that check. The result
     * is true only if at least one entry survives.
     */
    private boolean checkServiceCertificateValidity(String requestId) {

        boolean isValid = false;

        if (serviceCertificates != null && serviceCertificates.size() != 0) {

            for (Iterator<ImageServiceCertificate> iterator = serviceCertificates.iterator(); iterator.hasNext(); ) {
                if (!iterator.next().checkCertificateValidity(requestId))
                    iterator.remove();
            }

            if (serviceCertificates.size() > 0) {
                isValid = true;
            }

        }

        return isValid;
    }

    /**
     * Each valid fingerprint with a normal hit lowers the number of image ids the list must hold;
     * for example, 3 images with one normal hit need only 2 ids. If any entry is null or invalid,
     * the whole list is set to null and the loop stops. Decrements made before that point still
     * apply to the count.
     */
    private boolean checkFingerprintValidity(int uploadImageCount) {

        if (fingerprintInfos != null && fingerprintInfos.size() > 0) {

            for (ImageFingerprintInfo info : fingerprintInfos) {
                if (info != null && info.checkFingerprintValidity()) {
                    if (info.getHitStatus() == FingerprintHitStatus.NORMAL_FINGERPRINT_HIT)
                        uploadImageCount--;
                } else {
                    fingerprintInfos = null;
                    break;
                }
            }

        }

        return checkImgIdValidity(uploadImageCount);

    }

    /**
     * Returns false at the first failed step, and the later steps then do no pruning.
     * uploadImageCount is the number of images the caller is about to upload.
     */
    public boolean checkCertificateIsValid(String requestId, int uploadImageCount) {

        if (expire <= 0) {
            return false;
        }

        if (!checkServiceCertificateValidity(requestId))
            return false;

        checkAdditionalImgIdValidity();

        return checkFingerprintValidity(uploadImageCount);
    }

    public long getExpiredTime() {
        // Plain sum of the stored start time and the JSON expire value, with no unit conversion.
        return tokenStartTime + expire;
    }

    public void setTokenStartTime(long startTime) {
        tokenStartTime = startTime;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    public List<ImageServiceCertificate> getServiceCertificates() {
        return serviceCertificates;
    }

    public List<ImageFingerprintInfo> getFingerprintInfos() {
        return fingerprintInfos;
    }

    public List<String> getAdditionalImgIds() {
        return additionalImgIds;
    }

    @Override
    @NonNull
    public String toString() {
        return "ImageCertificate{" +
                "imgIds=" + imgIds +
                ", expire=" + expire +
                ", \nserviceCertificates=" + serviceCertificates +
                ", \nfingerprintInfos=" + fingerprintInfos +
                ", \nadditionalImgIds=" + additionalImgIds +
                ", tokenStartTime=" + tokenStartTime +
                '}';
    }
}
