package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.endpoint.DurationLimit;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Camera part of a media job's configuration: the shortest and longest video it records, given in
 * seconds and held in milliseconds once checked.
 */
@Keep
public class SSZMediaCameraConfig implements Parcelable {
    public static final Creator<SSZMediaCameraConfig> CREATOR = new Creator<SSZMediaCameraConfig>() {
        @Override
        public SSZMediaCameraConfig createFromParcel(Parcel in) {
            return new SSZMediaCameraConfig(in);
        }

        @Override
        public SSZMediaCameraConfig[] newArray(int size) {
            return new SSZMediaCameraConfig[size];
        }
    };

    private int minDuration = 3;
    private int maxDuration = 60;
    /** Whether the camera takes the video in several segments. */
    private boolean segmentMode;
    /** What the camera takes (1 photos, 2 videos, 3 both), as the album's media type. */
    public int cameraType = 3;
    /** The tool at the camera's left and the modes it shows in. */
    public int leftToolType;
    public int leftToolSupportMode;
    public int videoMode;
    /** 0 the back camera, 1 the front. */
    public int cameraFacing;
    public int cameraSelectedMode;
    /** The camera's tools, and the modes each shows in at the same index. */
    public int[] toolArrays;
    public int[] toolsSupportModes;
    /** The gallery folder the camera saves to. */
    public String albumFolderName;
    /** Whether the beauty starts off instead of at its defaults. */
    public boolean defaultBeautifyDisabled;
    /** Whether the magic panel opens by itself when the camera shows. */
    public boolean autoOpenMagicPanel;

    public SSZMediaCameraConfig() {
    }

    protected SSZMediaCameraConfig(Parcel in) {
        minDuration = in.readInt();
        maxDuration = in.readInt();
        segmentMode = in.readByte() != 0;
        cameraType = in.readInt();
        leftToolType = in.readInt();
        leftToolSupportMode = in.readInt();
        videoMode = in.readInt();
        cameraFacing = in.readInt();
        cameraSelectedMode = in.readInt();
        toolArrays = in.createIntArray();
        toolsSupportModes = in.createIntArray();
        albumFolderName = in.readString();
        defaultBeautifyDisabled = in.readByte() != 0;
        autoOpenMagicPanel = in.readByte() != 0;
    }

    /**
     * As the album does: the business's camera limit replaces the maximum when it is positive, both
     * become milliseconds, and a range outside 1 s to 600 s falls back to 3 s to 60 s.
     */
    public void checkParams(DurationLimit durationLimit) {
        int duration = durationLimit == null ? 0 : durationLimit.cameraMaxDuration;
        minDuration = minDuration * 1000;
        maxDuration = (duration <= 0 ? maxDuration : duration) * 1000;
        if (minDuration < 1000 || minDuration >= 600000 || maxDuration > 600000 || maxDuration <= minDuration) {
            minDuration = 3 * 1000;
            maxDuration = 60 * 1000;
            Logger2.log("media_sdk", "camera duration adjusted to [" + minDuration + "," + maxDuration + "]");
        }
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public boolean isSegmentMode() {
        return segmentMode;
    }

    public void setSegmentMode(boolean segmentMode) {
        this.segmentMode = segmentMode;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minDuration);
        dest.writeInt(maxDuration);
        dest.writeByte((byte) (segmentMode ? 1 : 0));
        dest.writeInt(cameraType);
        dest.writeInt(leftToolType);
        dest.writeInt(leftToolSupportMode);
        dest.writeInt(videoMode);
        dest.writeInt(cameraFacing);
        dest.writeInt(cameraSelectedMode);
        dest.writeIntArray(toolArrays);
        dest.writeIntArray(toolsSupportModes);
        dest.writeString(albumFolderName);
        dest.writeByte((byte) (defaultBeautifyDisabled ? 1 : 0));
        dest.writeByte((byte) (autoOpenMagicPanel ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
