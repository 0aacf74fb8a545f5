/*
 * Holds the stitching flag, both as a public field and through a getter and setter, plus a second
 * flag set through setMultiMedia. writeToParcel writes one byte, for supportMultipleVideo, and the
 * Parcel constructor reads that byte back.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Multiple-video part of a media job's configuration: whether clips may be stitched together.
 */
@Keep
public class SSZMediaMultipleVideoConfig implements Parcelable {
    public static final Creator<SSZMediaMultipleVideoConfig> CREATOR = new Creator<SSZMediaMultipleVideoConfig>() {
        @Override
        public SSZMediaMultipleVideoConfig createFromParcel(Parcel in) {
            return new SSZMediaMultipleVideoConfig(in);
        }

        @Override
        public SSZMediaMultipleVideoConfig[] newArray(int size) {
            return new SSZMediaMultipleVideoConfig[size];
        }
    };

    /**
     * Public, so callers may assign it directly as well as through the setter; both paths reach
     * the same field.
     */
    public boolean supportMultipleVideo;

    public SSZMediaMultipleVideoConfig() {
    }

    /**
     * Reads the single byte that writeToParcel writes; nonzero means true.
     */
    protected SSZMediaMultipleVideoConfig(Parcel in) {
        supportMultipleVideo = in.readByte() != 0;
    }

    public boolean isSupportMultipleVideo() {
        return supportMultipleVideo;
    }

    public void setSupportMultipleVideo(boolean supportMultipleVideo) {
        this.supportMultipleVideo = supportMultipleVideo;
    }

    /** Whether the job's edit page shows several medias at once (a 9:16 canvas). */
    private boolean multiMedia;

    public void setMultiMedia(boolean multiMedia) {
        this.multiMedia = multiMedia;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (supportMultipleVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
