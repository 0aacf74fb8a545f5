package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A template's rule for one material slot, as the caller hands it to the library: the slot's duration (ms) and the
 * vendor types its effects need (their codes, written together in one string).
 */
@Keep
public class SSZMediaTemplateRuleEntity implements Parcelable {

    public static final Parcelable.Creator<SSZMediaTemplateRuleEntity> CREATOR =
            new Parcelable.Creator<SSZMediaTemplateRuleEntity>() {
                @Override
                public SSZMediaTemplateRuleEntity createFromParcel(Parcel source) {
                    SSZMediaTemplateRuleEntity rule = new SSZMediaTemplateRuleEntity();
                    rule.duration = source.readLong();
                    rule.vendorTypes = source.readString();
                    return rule;
                }

                @Override
                public SSZMediaTemplateRuleEntity[] newArray(int size) {
                    return new SSZMediaTemplateRuleEntity[size];
                }
            };

    private long duration;
    private String vendorTypes = "";

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVendorTypes() {
        return vendorTypes == null ? "" : vendorTypes;
    }

    public void setVendorTypes(String vendorTypes) {
        this.vendorTypes = vendorTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeString(vendorTypes);
    }
}
