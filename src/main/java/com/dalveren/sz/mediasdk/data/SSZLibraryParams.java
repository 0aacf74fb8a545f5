/*
 * Bundles what a template needs to pick material from the library: the caller's rule entities, a
 * media type, template id, category, hash tags, config and total duration. The object travels
 * between components as a Parcelable, with writeToParcel and the Parcel constructor handling the
 * seven fields in the same order. The constructor sets every field except templateConfig, which
 * stays null until setTemplateConfig is called. The getters and setters pass list references
 * through as they are, so a list a caller changes afterwards changes this object as well.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.template.SSZMediaTemplateCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * template选取素材库所需的所有信息数据类
 */
@Keep
public class SSZLibraryParams implements Parcelable {

    public static final Parcelable.Creator<SSZLibraryParams> CREATOR =
            new Parcelable.Creator<SSZLibraryParams>() {
                @Override
                public SSZLibraryParams createFromParcel(Parcel source) {
                    return new SSZLibraryParams(source);
                }

                @Override
                public SSZLibraryParams[] newArray(int size) {
                    return new SSZLibraryParams[size];
                }
            };

    private ArrayList<SSZMediaTemplateRuleEntity>
            source; // 调用方传入的原始数据
    private int mediaType; // 此时的数据类型主要应用于源数据类型
    private String templateId;
    private SSZMediaTemplateCategory templateCategory;
    private List<String> templateHashTags;
    private SSZTemplateConfig templateConfig;
    private int templateDuration; // 素材总时长

    public SSZLibraryParams(ArrayList<SSZMediaTemplateRuleEntity> source,
            String traceParams,
            int mediaType,
            String templateId,
            SSZMediaTemplateCategory templateCategory,
            List<String> templateHashTags, int templateDuration) {
        super();
        this.source = source;
        this.mediaType = mediaType;
        this.templateId = templateId;
        this.templateCategory = templateCategory;
        this.templateHashTags = templateHashTags;
        this.templateDuration = templateDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; templateConfig is written even
        // when it was never set, so a null config travels as null.
        dest.writeTypedList(this.source);
        dest.writeInt(this.mediaType);
        dest.writeString(this.templateId);
        dest.writeParcelable(this.templateCategory, flags);
        dest.writeStringList(this.templateHashTags);
        dest.writeParcelable(this.templateConfig, flags);
        dest.writeInt(this.templateDuration);
    }

    public SSZLibraryParams(Parcel in) {
        // The list is rebuilt through SSZMediaTemplateRuleEntity.CREATOR, so every element must be
        // of that type; the nested Parcelables below are read with their own class loaders and a
        // written null reads back as null.
        this.source = in.createTypedArrayList(SSZMediaTemplateRuleEntity.CREATOR);
        this.mediaType = in.readInt();
        this.templateId = in.readString();
        this.templateCategory = in.readParcelable(SSZMediaTemplateCategory.class.getClassLoader());
        this.templateHashTags = in.createStringArrayList();
        this.templateConfig = in.readParcelable(SSZTemplateConfig.class.getClassLoader());
        this.templateDuration = in.readInt();
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in the
     * next writeToParcel.
     */
    public ArrayList<SSZMediaTemplateRuleEntity> getSource() {
        return source;
    }

    public SSZMediaTemplateCategory getTemplateCategory() {
        return templateCategory;
    }

    public SSZTemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    public int getTemplateDuration() {
        return templateDuration;
    }

    public List<String> getTemplateHashTags() {
        return templateHashTags;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSource(ArrayList<SSZMediaTemplateRuleEntity> source) {
        this.source = source;
    }

    public void setTemplateCategory(SSZMediaTemplateCategory templateCategory) {
        this.templateCategory = templateCategory;
    }

    public void setTemplateConfig(SSZTemplateConfig templateConfig) {
        this.templateConfig = templateConfig;
    }

    public void setTemplateDuration(int templateDuration) {
        this.templateDuration = templateDuration;
    }

    public void setTemplateHashTags(List<String> templateHashTags) {
        this.templateHashTags = templateHashTags;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

}
