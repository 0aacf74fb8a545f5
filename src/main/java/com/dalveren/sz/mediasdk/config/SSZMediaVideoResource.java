/*
 * Carries no fields. writeToParcel writes nothing and the Parcel constructor reads nothing, so an
 * unparceled instance is the same as a new default one.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A video resource that the edit page offers; the first commit reads no field of it.
 */
@Keep
public class SSZMediaVideoResource implements Parcelable {
    public static final Creator<SSZMediaVideoResource> CREATOR = new Creator<SSZMediaVideoResource>() {
        @Override
        public SSZMediaVideoResource createFromParcel(Parcel in) {
            return new SSZMediaVideoResource(in);
        }

        @Override
        public SSZMediaVideoResource[] newArray(int size) {
            return new SSZMediaVideoResource[size];
        }
    };

    public SSZMediaVideoResource() {
    }

    /**
     * Reads nothing, to match writeToParcel, leaving the parcel's position unchanged.
     */
    protected SSZMediaVideoResource(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
