package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A template's configuration for the material library. It carries nothing yet: the library params only parcel it.
 */
@Keep
public class SSZTemplateConfig implements Parcelable {

    public static final Parcelable.Creator<SSZTemplateConfig> CREATOR =
            new Parcelable.Creator<SSZTemplateConfig>() {
                @Override
                public SSZTemplateConfig createFromParcel(Parcel source) {
                    return new SSZTemplateConfig();
                }

                @Override
                public SSZTemplateConfig[] newArray(int size) {
                    return new SSZTemplateConfig[size];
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
