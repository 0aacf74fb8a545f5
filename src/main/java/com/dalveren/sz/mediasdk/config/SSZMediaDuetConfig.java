/*
 * Holds two strings, each with a getter and setter, that travel through a Parcel in a fixed order:
 * video id first, path second. The Parcel constructor and writeToParcel must keep that same order,
 * or the two values come back swapped on the receiving side.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Duet part of a media job's configuration: the video the camera takes a duet with (its id and file).
 */
@Keep
public class SSZMediaDuetConfig implements Parcelable {
    public static final Creator<SSZMediaDuetConfig> CREATOR = new Creator<SSZMediaDuetConfig>() {
        @Override
        public SSZMediaDuetConfig createFromParcel(Parcel in) {
            return new SSZMediaDuetConfig(in);
        }

        @Override
        public SSZMediaDuetConfig[] newArray(int size) {
            return new SSZMediaDuetConfig[size];
        }
    };

    private String videoId;
    private String duetVideoPath;

    public SSZMediaDuetConfig() {
    }

    /**
     * Either string comes back null if it was null when written, since writeString and readString
     * carry nulls through.
     */
    protected SSZMediaDuetConfig(Parcel in) {
        videoId = in.readString();
        duetVideoPath = in.readString();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDuetVideoPath() {
        return duetVideoPath;
    }

    public void setDuetVideoPath(String duetVideoPath) {
        this.duetVideoPath = duetVideoPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        // Written after videoId to match the read order in the Parcel constructor.
        dest.writeString(duetVideoPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
