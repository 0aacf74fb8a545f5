package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Multiple-image part of a media job's configuration; the first commit reads no setting of it.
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

    public SSZMediaMultipleImageConfig() {
    }

    protected SSZMediaMultipleImageConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
