/*
 * One fingerprint match result for an image as read from JSON; ImageCertificate keeps or drops its
 * whole fingerprint list based on checkFingerprintValidity.
 */
package com.dalveren.mms.mmsgenericuploader.model.image;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHitStatus;

import java.io.Serializable;

@Keep
public class ImageFingerprintInfo implements Serializable {
    @SerializedName("md5")
    private String md5;
    @SerializedName("fsize")
    private long fileSize;
    @SerializedName("img_id")
    private String imgId;
    @SerializedName("hit_status")
    private int hitStatus;//0: no hit;1:正常指纹命中；2:黑指纹命中

    /**
     * An md5 is always required. An image id is required only when the status maps to a normal or
     * black hit; with no hit, imgId may be empty.
     */
    public boolean checkFingerprintValidity() {

        if (TextUtils.isEmpty(md5))
            return false;

        if (getHitStatus() != FingerprintHitStatus.NO_HIT)
            if (TextUtils.isEmpty(imgId))
                return false;

        return true;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getImgId() {
        return imgId;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Codes 1 and 2 map to the two hit kinds. Every other value, including 0 and any unexpected
     * code, counts as no hit.
     */
    public FingerprintHitStatus getHitStatus() {
        switch (hitStatus) {
            case 1:
                return FingerprintHitStatus.NORMAL_FINGERPRINT_HIT;
            case 2:
                return FingerprintHitStatus.BLACK_FINGERPRINT_HIT;
        }

        return FingerprintHitStatus.NO_HIT;
    }

    @Override
    @NonNull
    public String toString() {
        return "ImageFingerprintInfo{" +
                "md5='" + md5 + '\'' +
                ", totalFileSize=" + fileSize +
                ", imgId='" + imgId + '\'' +
                ", hitStatus=" + hitStatus +
                '}';
    }
}
