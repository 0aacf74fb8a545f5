/*
 * Holds a single flag with a getter and setter, carried through a Parcel as one byte:
 * writeToParcel writes 1 or 0, and the Parcel constructor reads it back. A new instance holds
 * false until the flag is set or read from a parcel.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Multiple-image part of a media job's configuration: whether a job may pick several images.
 */
@Keep
public class SSZMediaMultipleImageConfig implements Parcelable {
    public static final Creator<SSZMediaMultipleImageConfig> CREATOR = new Creator<SSZMediaMultipleImageConfig>() {
        @Override
        public SSZMediaMultipleImageConfig createFromParcel(Parcel in) {
            return new SSZMediaMultipleImageConfig(in);
        }

        @Override
        public SSZMediaMultipleImageConfig[] newArray(int size) {
            return new SSZMediaMultipleImageConfig[size];
        }
    };

    private boolean supportMultipleImage;

    public SSZMediaMultipleImageConfig() {
    }

    /**
     * Any nonzero byte reads as true, so a 1 from writeToParcel comes back as true.
     */
    protected SSZMediaMultipleImageConfig(Parcel in) {
        supportMultipleImage = in.readByte() != 0;
    }

    public boolean isSupportMultipleImage() {
        return supportMultipleImage;
    }

    public void setSupportMultipleImage(boolean supportMultipleImage) {
        this.supportMultipleImage = supportMultipleImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (supportMultipleImage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
