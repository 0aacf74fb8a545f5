/*
 * Holds a badge's id, background color, text and text color as plain strings, and lets them travel
 * by Parcel or by Java serialization. A Parcel stores values without names, so the Parcel
 * constructor and writeToParcel must handle the four fields in the same order: id, background
 * color, text, text color. CREATOR is the entry point Android uses to rebuild an instance from a
 * Parcel. Setters and getters do no checks, so any field may be null.
 */
package com.dalveren.sz.mediasdk.badge;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaTemplateBadgeModel implements Parcelable, Serializable {

    /**
     * Android rebuilds instances through this field, which delegates to the Parcel constructor;
     * newArray returns a sized array whose entries are all null.
     */
    public static final Creator<SSZMediaTemplateBadgeModel> CREATOR = new Creator<SSZMediaTemplateBadgeModel>() {
        @Override
        public SSZMediaTemplateBadgeModel createFromParcel(Parcel parcel) {
            return new SSZMediaTemplateBadgeModel(parcel);
        }

        @Override
        public SSZMediaTemplateBadgeModel[] newArray(int size) {
            return new SSZMediaTemplateBadgeModel[size];
        }
    };
    private String badgeId;
    private String badgeColor;
    private String badgeText;
    private String badgeTextColor;

    public SSZMediaTemplateBadgeModel() {
    }

    public SSZMediaTemplateBadgeModel(String id, String backgroundColor, String text, String textColor) {
        this.badgeId = id;
        this.badgeColor = backgroundColor;
        this.badgeText = text;
        this.badgeTextColor = textColor;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift every value into the wrong field.
     */
    public SSZMediaTemplateBadgeModel(Parcel parcel) {
        this.badgeId = parcel.readString();
        this.badgeColor = parcel.readString();
        this.badgeText = parcel.readString();
        this.badgeTextColor = parcel.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getBadgeColor() {
        return this.badgeColor;
    }

    public String getBadgeId() {
        return this.badgeId;
    }

    public String getBadgeText() {
        return this.badgeText;
    }

    public String getBadgeTextColor() {
        return this.badgeTextColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public void setBadgeTextColor(String badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
    }

    /**
     * Builds text such as SSZMediaBadgeModel{id=b1, backgroundColor='#fff', text='New',
     * textColor='#000'}; the id is the only unquoted value, and a null field prints as null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("SSZMediaBadgeModel{id=");
        builder.append(this.badgeId);
        builder.append(", backgroundColor='");
        builder.append(this.badgeColor).append('\'').append(", text='");
        builder.append(this.badgeText).append('\'').append(", textColor='");
        return builder.append(this.badgeTextColor).append('\'').append('}').toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.badgeId);
        parcel.writeString(this.badgeColor);
        parcel.writeString(this.badgeText);
        parcel.writeString(this.badgeTextColor);
    }
}
