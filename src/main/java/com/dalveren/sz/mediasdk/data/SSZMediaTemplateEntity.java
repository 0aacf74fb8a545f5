/*
 * Pairs one template slot's rule with the media that fills it, and carries the pair across a
 * Parcel so pages can pass it in an Intent. writeToParcel writes the rule and then the media. The
 * creator reads them back in that same order, each with its own class's loader. Either half may be
 * null, and the no-argument constructor leaves both null until the parcel fills them.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/** One clip slot of a template: its rule and the media that fills it. */
public class SSZMediaTemplateEntity implements Parcelable {

    public static final Parcelable.Creator<SSZMediaTemplateEntity> CREATOR =
            new Parcelable.Creator<SSZMediaTemplateEntity>() {
                @Override
                public SSZMediaTemplateEntity createFromParcel(Parcel source) {
                    SSZMediaTemplateEntity entity = new SSZMediaTemplateEntity();
                    // The read order must match writeToParcel, rule first and then media; swapping
                    // the order would hand each field the other's bytes.
                    entity.rule = source.readParcelable(SSZMediaTemplateRuleEntity.class.getClassLoader());
                    entity.data = source.readParcelable(SSZLocalMedia.class.getClassLoader());
                    return entity;
                }

                @Override
                public SSZMediaTemplateEntity[] newArray(int size) {
                    return new SSZMediaTemplateEntity[size];
                }
            };

    private SSZMediaTemplateRuleEntity rule;
    private SSZLocalMedia data;

    public SSZMediaTemplateEntity() {
    }

    public SSZMediaTemplateEntity(SSZMediaTemplateRuleEntity rule, SSZLocalMedia data) {
        this.rule = rule;
        this.data = data;
    }

    public SSZMediaTemplateRuleEntity getRule() {
        return rule;
    }

    public SSZLocalMedia getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rule, flags);
        dest.writeParcelable(data, flags);
    }
}
