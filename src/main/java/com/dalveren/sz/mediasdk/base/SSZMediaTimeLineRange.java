/*
 * Describes one entry on a media timeline: an int id, a string sId, an asset type from the
 * constants below, an asset path, begin and end times, and clip begin and end times. Besides its
 * accessors, it derives a duration, runs an inclusive range test on a timestamp, and parses a
 * layer order from sId. Neither constructor takes the clip times, so they are set only through
 * setters.
 */
package com.dalveren.sz.mediasdk.base;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SSZMediaTimeLineRange {
    // assetType define
    public final static int INTERNAL_VIDEO = 1;
    public final static int INTERNAL_IMAGE = 2;
    public final static int INPUT_ASSET = 3;
    public final static int INPUT_HEAD = 4;
    public final static int MORPH_TIMELNE = 5;
    public final static int KEY_TIMELNE = 6;
    public final static int FBLEND_TIMELNE = 7;
    public final static int REUSE_ASSET = 8;
    public final static int CHILD_TIMELNE = 9;
    public final static int FACE_FAT_TIMELINE = 10;
    public final static int DISNEY_TIMELINE = 11;
    public final static int BALD_HEAD_TIMELINE = 12;
    public final static int SMILE_TIMELINE = 13;

    private int id;
    private String sId;
    private int assetType;
    private String assetPath;
    private float timeLineBegin;
    private float timeLineEnd;
    private float clipTimeLineBegin;
    private float clipTimeLineEnd;

    /**
     * Leaves every number at 0 and both strings null.
     */
    public SSZMediaTimeLineRange() {
    }

    /**
     * Takes the integer after the first underscore in sId. For example, "a_3_b" splits into a, 3
     * and b and yields 3, and "_5" yields 5. A null or empty sId, an sId with no underscore, or
     * "a_" yields 0; for "a_", split drops the trailing empty part and leaves only one part. A
     * non-numeric second part, as in "a_x", throws NumberFormatException.
     */
    public int getLayerOrder() {
        if (TextUtils.isEmpty(sId)) {
            return 0;
        }

        int order = 0;
        if (sId.contains("_")) {
            String[] parts = sId.split("_");
            if (parts.length >= 2) {
                order = Integer.parseInt(parts[1]);
            }
        }

        return order;
    }

    @Override
    public String toString() {
        return "SSZMediaTimeLineRange{" +
                "id=" + id +
                ", sId='" + sId + '\'' +
                ", assetType=" + assetType +
                ", assetPath='" + assetPath + '\'' +
                ", timeLineBegin=" + timeLineBegin +
                ", timeLineEnd=" + timeLineEnd +
                ", clipTimeLineBegin=" + clipTimeLineBegin +
                ", clipTimeLineEnd=" + clipTimeLineEnd +
                '}';
    }

    /**
     * The clip begin and end stay 0, and assetType comes before sId in the argument order.
     */
    public SSZMediaTimeLineRange(int id, int assetType, String sId, String assetPath, float timeLineBegin, float timeLineEnd) {
        this.id = id;
        this.assetType = assetType;
        this.sId = sId;
        this.assetPath = assetPath;
        this.timeLineBegin = timeLineBegin;
        this.timeLineEnd = timeLineEnd;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getAssetType() {
        return assetType;
    }

    public float getClipTimeLineBegin() {
        return clipTimeLineBegin;
    }

    public float getClipTimeLineEnd() {
        return clipTimeLineEnd;
    }

    public int getId() {
        return id;
    }

    public float getTimeLineBegin() {
        return timeLineBegin;
    }

    /**
     * Returns end minus begin, which is negative if end is before begin; begin 2.0 and end 5.5
     * give 3.5.
     */
    public float getTimeLineDuration() {
        return timeLineEnd - timeLineBegin;
    }

    public float getTimeLineEnd() {
        return timeLineEnd;
    }

    public String getsId() {
        return sId;
    }

    /**
     * Casts the timestamp to float and compares it with both bounds inclusively. With begin 1000
     * and end 2000, the value 2000 is in range and 2001 is not.
     */
    public final boolean isInRange(long sampleTimestampUs) {
        if ((float) sampleTimestampUs >= timeLineBegin && (float) sampleTimestampUs <= timeLineEnd) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only for the INPUT_ASSET type, which has the value 3.
     */
    public boolean isInputAsset() {
        if (assetType == INPUT_ASSET) {
            return true;
        }
        return false;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setClipTimeLineBegin(float clipTimeLineBegin) {
        this.clipTimeLineBegin = clipTimeLineBegin;
    }

    public void setClipTimeLineEnd(float clipTimeLineEnd) {
        this.clipTimeLineEnd = clipTimeLineEnd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeLineBegin(float timeLineBegin) {
        this.timeLineBegin = timeLineBegin;
    }

    public void setTimeLineEnd(float timeLineEnd) {
        this.timeLineEnd = timeLineEnd;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

}
