/*
 * Parcels a category with no state: nothing is written, and reading always gives a fresh empty
 * instance, so a round trip keeps only the type.
 */
package com.dalveren.sz.mediasdk.template;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The category a template belongs to. It carries nothing yet: the library params only parcel it.
 */
@Keep
public class SSZMediaTemplateCategory implements Parcelable, Serializable {

    public static final Parcelable.Creator<SSZMediaTemplateCategory> CREATOR =
            new Parcelable.Creator<SSZMediaTemplateCategory>() {
                @Override
                public SSZMediaTemplateCategory createFromParcel(Parcel source) {
                    // Reads nothing, to match writeToParcel, which writes nothing; a field added
                    // to one must be written and read in the same order in both.
                    return new SSZMediaTemplateCategory();
                }

                @Override
                public SSZMediaTemplateCategory[] newArray(int size) {
                    return new SSZMediaTemplateCategory[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
