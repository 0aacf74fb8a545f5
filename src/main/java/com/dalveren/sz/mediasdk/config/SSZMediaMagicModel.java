package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The magic effect a media job starts with, carried by SSZMediaMagicConfig: its magic id; a magic
 * that a host lists for its jobs also carries its name, cover, package (zip url and MD5), effect
 * type, tab, vendor type and algorithms.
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
    public String magicName;
    public String magicCoverUrl;
    public String magicZipUrl;
    public String magicZipMD5;
    public int magicEffectType;
    public String magicTabId;
    public int magicType;
    public java.util.List<Integer> algoList;
    /** The music the magic comes with, if any. */
    public String musicId;

    public SSZMediaMagicModel() {
    }

    public String getMusicId() {
        return musicId;
    }

    public SSZMediaMagicModel(String magicId) {
        this.magicId = magicId;
    }

    protected SSZMediaMagicModel(Parcel in) {
        magicId = in.readString();
        magicName = in.readString();
        magicCoverUrl = in.readString();
        magicZipUrl = in.readString();
        magicZipMD5 = in.readString();
        magicEffectType = in.readInt();
        magicTabId = in.readString();
        magicType = in.readInt();
        algoList = new java.util.ArrayList<>();
        in.readList(algoList, Integer.class.getClassLoader());
        musicId = in.readString();
    }

    public String getMagicId() {
        return magicId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(magicId);
        dest.writeString(magicName);
        dest.writeString(magicCoverUrl);
        dest.writeString(magicZipUrl);
        dest.writeString(magicZipMD5);
        dest.writeInt(magicEffectType);
        dest.writeString(magicTabId);
        dest.writeInt(magicType);
        dest.writeList(algoList);
        dest.writeString(musicId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
