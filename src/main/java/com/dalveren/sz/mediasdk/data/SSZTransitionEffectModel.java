package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A transition effect as the effect list offers it: id, name, cover and the zip it comes in.
 */
public class SSZTransitionEffectModel implements Parcelable, Serializable {
    private String effectId;
    private String effectName;
    private String effectCoverUrl;
    private String effectZipUrl;

    protected SSZTransitionEffectModel(Parcel in) {
        effectId = in.readString();
        effectName = in.readString();
        effectCoverUrl = in.readString();
        effectZipUrl = in.readString();
    }

    public String getEffectId() {
        return effectId;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getEffectCoverUrl() {
        return effectCoverUrl;
    }

    public String getEffectZipUrl() {
        return effectZipUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(effectId);
        dest.writeString(effectName);
        dest.writeString(effectCoverUrl);
        dest.writeString(effectZipUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSZTransitionEffectModel> CREATOR = new Creator<SSZTransitionEffectModel>() {
        @Override
        public SSZTransitionEffectModel createFromParcel(Parcel in) {
            return new SSZTransitionEffectModel(in);
        }

        @Override
        public SSZTransitionEffectModel[] newArray(int size) {
            return new SSZTransitionEffectModel[size];
        }
    };
}
