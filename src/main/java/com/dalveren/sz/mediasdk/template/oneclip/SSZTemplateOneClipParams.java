package com.dalveren.sz.mediasdk.template.oneclip;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A one-clip template's edit model: the medias chosen for the template. Saved in drafts as a
 * Serializable, handed between pages as a Parcelable.
 */
public class SSZTemplateOneClipParams implements Serializable, Parcelable {
    private ArrayList<SSZLocalMedia> selectedMediaList = new ArrayList<>();
    private SSZMediaTemplateModel templateModel;

    public SSZTemplateOneClipParams() {
    }

    protected SSZTemplateOneClipParams(Parcel in) {
        in.readTypedList(selectedMediaList, SSZLocalMedia.CREATOR);
        templateModel = (SSZMediaTemplateModel) in.readSerializable();
    }

    /** The template the edit was made from, if known. */
    public SSZMediaTemplateModel getTemplateModel() {
        return templateModel;
    }

    public void setTemplateModel(SSZMediaTemplateModel templateModel) {
        this.templateModel = templateModel;
    }

    public ArrayList<SSZLocalMedia> getSelectedMediaList() {
        return selectedMediaList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(selectedMediaList);
        dest.writeSerializable(templateModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSZTemplateOneClipParams> CREATOR = new Creator<SSZTemplateOneClipParams>() {
        @Override
        public SSZTemplateOneClipParams createFromParcel(Parcel in) {
            return new SSZTemplateOneClipParams(in);
        }

        @Override
        public SSZTemplateOneClipParams[] newArray(int size) {
            return new SSZTemplateOneClipParams[size];
        }
    };
}
