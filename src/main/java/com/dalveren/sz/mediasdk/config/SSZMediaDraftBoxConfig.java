package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Draft-box part of a media job's configuration; the first commit reads no setting of it.
 */
@Keep
public class SSZMediaDraftBoxConfig implements Parcelable {
    public static final Creator<SSZMediaDraftBoxConfig> CREATOR = new Creator<SSZMediaDraftBoxConfig>() {
        @Override
        public SSZMediaDraftBoxConfig createFromParcel(Parcel in) {
            return new SSZMediaDraftBoxConfig(in);
        }

        @Override
        public SSZMediaDraftBoxConfig[] newArray(int size) {
            return new SSZMediaDraftBoxConfig[size];
        }
    };

    public SSZMediaDraftBoxConfig() {
    }

    protected SSZMediaDraftBoxConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
