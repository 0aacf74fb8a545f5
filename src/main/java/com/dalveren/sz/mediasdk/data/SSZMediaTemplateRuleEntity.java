package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A template's rule for one material slot, as the caller hands it to the library. It carries nothing yet: the library params only parcel it.
 */
@Keep
public class SSZMediaTemplateRuleEntity implements Parcelable {

    public static final Parcelable.Creator<SSZMediaTemplateRuleEntity> CREATOR =
            new Parcelable.Creator<SSZMediaTemplateRuleEntity>() {
                @Override
                public SSZMediaTemplateRuleEntity createFromParcel(Parcel source) {
                    return new SSZMediaTemplateRuleEntity();
                }

                @Override
                public SSZMediaTemplateRuleEntity[] newArray(int size) {
                    return new SSZMediaTemplateRuleEntity[size];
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
