/*
 * Holds one media file's path, pixel size, bitrate and a compressed flag. Instances travel either
 * as a Parcelable, written by writeToParcel and rebuilt through CREATOR and the Parcel
 * constructor, or through Java serialization.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaOriginalInfo implements Parcelable, Serializable {
    /**
     * Rebuilds each instance through the Parcel constructor and creates correctly typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<SSZMediaOriginalInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SSZMediaOriginalInfo(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new SSZMediaOriginalInfo[size];
        }
    };
    /**
     * Changing this value makes data serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -2480174243183359257L;
    private long bitrate;
    private int height;
    private boolean isCompressed;
    private String path;
    private int width;

    /**
     * Leaves every field at its default: null path, zero width, height and bitrate, and not
     * compressed.
     */
    public SSZMediaOriginalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBitrate() {
        return this.bitrate;
    }

    public int getHeight() {
        return this.height;
    }

    public String getPath() {
        return this.path;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isCompressed() {
        return this.isCompressed;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeLong(this.bitrate);
        parcel.writeString(this.path);
        // The boolean is written as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (this.isCompressed ? 1 : 0));
    }

    public SSZMediaOriginalInfo(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.bitrate = parcel.readLong();
        this.path = parcel.readString();
        // Only a byte equal to 1 reads back as true; any other value gives false.
        this.isCompressed = parcel.readByte() == 1;
    }
}
