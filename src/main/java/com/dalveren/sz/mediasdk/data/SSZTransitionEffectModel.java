/*
 * Describes one transition effect from the effect list and lets it travel both as a Parcel and
 * through Java serialization. The public constructor fills the id, name, mask colour and duration.
 * Only the parcel constructor can set the cover and zip URLs, from a parcel that writeToParcel
 * wrote. Both sides use the same six-field order: id, name, cover URL, zip URL, mask colour, then
 * duration.
 */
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
    /** The colour ("#RRGGBB") that marks the effect's span on the frame strip. */
    private String maskColor;
    /** How long the effect plays (ms). */
    private long effectTime;

    /**
     * The cover and zip URLs are not set here, so an effect built this way returns null from their
     * getters and writes null strings for them into a parcel.
     */
    public SSZTransitionEffectModel(String effectId, String effectName, String maskColor, long effectTime) {
        this.effectId = effectId;
        this.effectName = effectName;
        this.maskColor = maskColor;
        this.effectTime = effectTime;
    }

    /**
     * Reads the fields in exactly writeToParcel's order; a field added to one side but not the
     * other would shift every later read.
     */
    protected SSZTransitionEffectModel(Parcel in) {
        effectId = in.readString();
        effectName = in.readString();
        effectCoverUrl = in.readString();
        effectZipUrl = in.readString();
        maskColor = in.readString();
        effectTime = in.readLong();
    }

    public String getMaskColor() {
        return maskColor;
    }

    public long getEffectTime() {
        return effectTime;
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
        dest.writeString(maskColor);
        dest.writeLong(effectTime);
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
