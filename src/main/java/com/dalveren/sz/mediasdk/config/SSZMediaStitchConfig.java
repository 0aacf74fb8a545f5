/*
 * Holds a stitch id and a sound flag, both with setters. The flag has two getters,
 * needToBanOriginalSound and getNeedToBanOriginalSound, which return the same field. The Parcel
 * carries the id as a string and then the flag as one byte, and the Parcel constructor reads them
 * back in that same order.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Stitch part of a media job's configuration: the video stitched to and whether its original
 * sound is banned.
 */
@Keep
public class SSZMediaStitchConfig implements Parcelable {
    public static final Creator<SSZMediaStitchConfig> CREATOR = new Creator<SSZMediaStitchConfig>() {
        @Override
        public SSZMediaStitchConfig createFromParcel(Parcel in) {
            return new SSZMediaStitchConfig(in);
        }

        @Override
        public SSZMediaStitchConfig[] newArray(int size) {
            return new SSZMediaStitchConfig[size];
        }
    };

    private String stitchId;
    private boolean needToBanOriginalSound;

    public SSZMediaStitchConfig() {
    }

    /**
     * The order must match writeToParcel: the string first, then the byte, where any nonzero byte
     * reads as true.
     */
    protected SSZMediaStitchConfig(Parcel in) {
        stitchId = in.readString();
        needToBanOriginalSound = in.readByte() != 0;
    }

    /**
     * A stitch has no setting to bring into range.
     */
    public void checkParams() {
    }

    public boolean needToBanOriginalSound() {
        return needToBanOriginalSound;
    }

    public String getStitchId() {
        return stitchId;
    }

    public void setStitchId(String stitchId) {
        this.stitchId = stitchId;
    }

    /**
     * Returns the same value as needToBanOriginalSound(), under the get-prefixed name.
     */
    public boolean getNeedToBanOriginalSound() {
        return needToBanOriginalSound;
    }

    public void setNeedToBanOriginalSound(boolean needToBanOriginalSound) {
        this.needToBanOriginalSound = needToBanOriginalSound;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stitchId);
        dest.writeByte((byte) (needToBanOriginalSound ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
