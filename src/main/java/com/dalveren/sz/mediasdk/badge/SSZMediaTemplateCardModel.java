/*
 * Carries a template card's id, template id, template tab id, cover URL, title and slogan as
 * strings that can travel by Parcel or by Java serialization. A Parcel holds only a sequence of
 * values, so the Parcel constructor and writeToParcel share one order: cardId, templateId,
 * templateTabId, cardCoverUrl, cardTitle, cardSlogan. That order differs from the order in which
 * the fields are declared. Setters and getters store and return values as given, so any field may
 * be null.
 */
package com.dalveren.sz.mediasdk.badge;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaTemplateCardModel implements Parcelable, Serializable {

    /**
     * Rebuilds cards from a Parcel through the Parcel constructor; newArray returns a sized array
     * of null entries.
     */
    public static final Creator<SSZMediaTemplateCardModel> CREATOR = new Creator<SSZMediaTemplateCardModel>() {
        @Override
        public SSZMediaTemplateCardModel createFromParcel(Parcel parcel) {
            return new SSZMediaTemplateCardModel(parcel);
        }

        @Override
        public SSZMediaTemplateCardModel[] newArray(int size) {
            return new SSZMediaTemplateCardModel[size];
        }
    };
    private String cardCoverUrl;
    private String cardId;
    private String cardSlogan;
    private String cardTitle;
    private String templateId;
    private String templateTabId;

    public SSZMediaTemplateCardModel() {
    }

    /**
     * Reads in write order, not declaration order; a new field must be added at the same position
     * here and in writeToParcel.
     */
    public SSZMediaTemplateCardModel(Parcel parcel) {
        this.cardId = parcel.readString();
        this.templateId = parcel.readString();
        this.templateTabId = parcel.readString();
        this.cardCoverUrl = parcel.readString();
        this.cardTitle = parcel.readString();
        this.cardSlogan = parcel.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public String getCardCoverUrl() {
        return this.cardCoverUrl;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardSlogan() {
        return this.cardSlogan;
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getTemplateTabId() {
        return this.templateTabId;
    }

    public void setCardCoverUrl(String cardCoverUrl) {
        this.cardCoverUrl = cardCoverUrl;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardSlogan(String cardSlogan) {
        this.cardSlogan = cardSlogan;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateTabId(String templateTabId) {
        this.templateTabId = templateTabId;
    }

    /**
     * Labels differ from the field names: cardId prints as id, cardCoverUrl as thumbnail,
     * cardTitle as title and cardSlogan as slogan, with each value in single quotes.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("SSZMediaTemplateCardModel{id='");
        builder.append(this.cardId).append('\'').append(", templateId='");
        builder.append(this.templateId).append('\'').append(", templateTabId='");
        builder.append(this.templateTabId).append('\'').append(", thumbnail='");
        builder.append(this.cardCoverUrl).append('\'').append(", title='");
        builder.append(this.cardTitle).append('\'').append(", slogan='");
        return builder.append(this.cardSlogan).append('\'').append('}').toString();
    }

    /**
     * Writes the six strings in the same order the Parcel constructor reads them back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cardId);
        parcel.writeString(this.templateId);
        parcel.writeString(this.templateTabId);
        parcel.writeString(this.cardCoverUrl);
        parcel.writeString(this.cardTitle);
        parcel.writeString(this.cardSlogan);
    }
}
