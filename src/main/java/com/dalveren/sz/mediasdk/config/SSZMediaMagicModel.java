package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The magic effect a media job starts with, carried by SSZMediaMagicConfig: its magic id.
 */
@Keep
public class SSZMediaMagicModel implements Parcelable, java.io.Serializable {
    public static final Creator<SSZMediaMagicModel> CREATOR = new Creator<SSZMediaMagicModel>() {
        @Override
        public SSZMediaMagicModel createFromParcel(Parcel in) {
            return new SSZMediaMagicModel(in);
        }

        @Override
        public SSZMediaMagicModel[] newArray(int size) {
            return new SSZMediaMagicModel[size];
        }
    };

    private String magicId;

    public SSZMediaMagicModel() {
    }

    public SSZMediaMagicModel(String magicId) {
        this.magicId = magicId;
    }

    protected SSZMediaMagicModel(Parcel in) {
        magicId = in.readString();
    }

    public String getMagicId() {
        return magicId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(magicId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
