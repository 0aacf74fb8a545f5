/*
 * Pairs a name string with an integer intensity that can travel by Parcel or Java serialization;
 * both fields are final and set once, either from the arguments or from a Parcel.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMEBeautyInfoItem implements Parcelable, Serializable {

    private static final long serialVersionUID = -6418561459173465120L;

    public static final Parcelable.Creator<SSZMEBeautyInfoItem> CREATOR =
            new Parcelable.Creator<SSZMEBeautyInfoItem>() {
                @Override
                public SSZMEBeautyInfoItem createFromParcel(Parcel source) {
                    return new SSZMEBeautyInfoItem(source);
                }

                @Override
                public SSZMEBeautyInfoItem[] newArray(int size) {
                    return new SSZMEBeautyInfoItem[size];
                }
            };

    public SSZMEBeautyInfoItem(String name, int intensity) {
        this.name = name;
        this.intensity = intensity;
    }

    /**
     * The fields must be read in the order writeToParcel writes them, name first and then
     * intensity.
     */
    public SSZMEBeautyInfoItem(Parcel in) {
        name = in.readString();
        intensity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(intensity);
    }

    public final String name;
    public final int intensity;
}
