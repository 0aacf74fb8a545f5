/*
 * Carries no fields. writeToParcel writes nothing and the Parcel constructor reads nothing, so a
 * parceled instance comes back equal to a new default one.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Template part of a media job's configuration; the first commit reads no setting of it.
 */
@Keep
public class SSZMediaTemplateConfig implements Parcelable {
    public static final Creator<SSZMediaTemplateConfig> CREATOR = new Creator<SSZMediaTemplateConfig>() {
        @Override
        public SSZMediaTemplateConfig createFromParcel(Parcel in) {
            return new SSZMediaTemplateConfig(in);
        }

        @Override
        public SSZMediaTemplateConfig[] newArray(int size) {
            return new SSZMediaTemplateConfig[size];
        }
    };

    public SSZMediaTemplateConfig() {
    }

    /**
     * Reads nothing, to match writeToParcel, so the parcel's read position is left where it was.
     */
    protected SSZMediaTemplateConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
