/*
 * Carries one flag through a Parcel as a single byte, 1 for true and 0 for false. It has no
 * setter, so its value comes only from a parcel, and a new instance holds false.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Draft-box part of a media job's configuration: whether leaving an edit page skips the save prompt.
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

    private boolean exitNoSave;

    public SSZMediaDraftBoxConfig() {
    }

    /**
     * Reads the byte that writeToParcel writes; any nonzero byte counts as true.
     */
    protected SSZMediaDraftBoxConfig(Parcel in) {
        exitNoSave = in.readByte() != 0;
    }

    public boolean isExitNoSave() {
        return exitNoSave;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (exitNoSave ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
