package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Duet part of a media job's configuration; the first commit reads no setting of it.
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

    public SSZMediaDuetConfig() {
    }

    protected SSZMediaDuetConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
