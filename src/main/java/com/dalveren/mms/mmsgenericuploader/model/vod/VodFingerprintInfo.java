/*
 * Fingerprint match result for a video or audio file, read from JSON. Its validity check looks
 * only at a normal hit. It then requires the media id for the given type and an extend JSON string
 * containing media_url. It stores the media and cover URLs it reads, so those getters return
 * values only after a passing check.
 */
package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHitStatus;
import com.dalveren.mms.mmsgenericuploader.MimeType;

import org.json.JSONObject;

@Keep
public class VodFingerprintInfo {
    @SerializedName("md5")
    private String md5;
    @SerializedName("vid")
    private String vid;
    @SerializedName("mid")
    private long mid;
    @SerializedName("fsize")
    private long fsize;
    @SerializedName("extend")
    private String extend;
    @SerializedName("img_id")
    private String imgId;
    @SerializedName("hit_status")
    private int hitStatus;//0: no hit;1:正常指纹命中；2:黑指纹命中

    /**
     * Not in the JSON. This field and coverUrl are set only by checkFingerprintValidity from the
     * extend string, and are null before that.
     */
    private String mediaUrl;
    private String coverUrl;

    public boolean checkFingerprintValidity(MimeType mimeType) {

        // Anything other than a normal hit passes without any field being checked, and mediaUrl
        // and coverUrl then stay null.
        if (getHitStatus() != FingerprintHitStatus.NORMAL_FINGERPRINT_HIT)
            return true;

        // VIDEO needs a non-empty vid and AUDIO a positive mid; any other type skips both checks.
        if (mimeType == MimeType.VIDEO) {
            if (TextUtils.isEmpty(vid))
                return false;
        } else if (mimeType == MimeType.AUDIO) {
            if (mid <= 0)
                return false;
        }

        // Any exception from parsing extend, including a null or malformed string, makes the
        // fingerprint invalid. optString returns "" for an absent key, so a missing media_url
        // fails, while a missing cover_url leaves coverUrl empty.
        try {

            JSONObject js = new JSONObject(extend);
            mediaUrl = js.optString("media_url");

            if (TextUtils.isEmpty(mediaUrl))
                return false;
            coverUrl = js.optString("cover_url");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getFsize() {
        return fsize;
    }

    public String getImgId() {
        return imgId;
    }

    public String getMd5() {
        return md5;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getSmid() {
        // Formats mid as text, so an absent mid gives "0" rather than null.
        return String.valueOf(mid);
    }

    public String getVid() {
        return vid;
    }

    public FingerprintHitStatus getHitStatus() {
        switch (hitStatus) {
            case 1:
                return FingerprintHitStatus.NORMAL_FINGERPRINT_HIT;
            case 2:
                return FingerprintHitStatus.BLACK_FINGERPRINT_HIT;
        }
        return FingerprintHitStatus.NO_HIT;
    }
}
