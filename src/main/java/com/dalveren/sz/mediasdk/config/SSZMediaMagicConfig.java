/*
 * Wraps one SSZMediaMagicModel so it can be passed through a Parcel. writeToParcel nests the model
 * with the same flags, and the Parcel constructor reads it back using the model class's loader, so
 * the nested type can be found when it is recreated. A null model is written as null and read back
 * as null.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SSZMediaMagicConfig implements Parcelable {
    public static final Creator<SSZMediaMagicConfig> CREATOR = new Creator<SSZMediaMagicConfig>() {
        @Override
        public SSZMediaMagicConfig createFromParcel(Parcel parcel) {
            return new SSZMediaMagicConfig(parcel);
        }

        @Override
        public SSZMediaMagicConfig[] newArray(int i) {
            return new SSZMediaMagicConfig[i];
        }
    };

    private SSZMediaMagicModel magicModel;

    public SSZMediaMagicConfig() {

    }

    public SSZMediaMagicModel getMagicModel() {
        return magicModel;
    }

    public void setMagicModel(SSZMediaMagicModel magicModel) {
        this.magicModel = magicModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(magicModel, i);
    }

    public SSZMediaMagicConfig(Parcel in) {
        magicModel = in.readParcelable(SSZMediaMagicModel.class.getClassLoader());
    }
}
