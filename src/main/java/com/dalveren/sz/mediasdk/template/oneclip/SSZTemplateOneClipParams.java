package com.dalveren.sz.mediasdk.template.oneclip;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A one-clip template's edit model: the medias chosen for the template, the template, the media filling its slots
 * and their trims, the user flow (1, or 2 after a video was exported for the template) and the template's music.
 * Saved in drafts as a Serializable (without the slots and trims), handed between pages as a Parcelable.
 */
public class SSZTemplateOneClipParams implements Serializable, Parcelable {
    private ArrayList<SSZLocalMedia> selectedMediaList = new ArrayList<>();
    private SSZMediaTemplateModel templateModel;
    /** The ids of the products the clip is made for. */
    private ArrayList<String> products;
    /** The kinds of the chosen media, as the template recommendation takes them. */
    private ArrayList<String> mediaCategories;
    private boolean backupTemplateUsed;
    private ArrayList<MediaEditBottomBarEntity> realInputMediaEntities;
    private transient ArrayList<SSZMediaTemplateEntity> templateInputSlotList;
    private int templateDuration;
    private transient ArrayList<SSZTemplateSlotTrimParams> slotTrimParams;
    private int userFlowType = 1;
    private MusicInfo musicInfo;
    private String exportedTemplateVideoPath;

    public SSZTemplateOneClipParams() {
    }

    @SuppressWarnings("unchecked")
    protected SSZTemplateOneClipParams(Parcel in) {
        in.readTypedList(selectedMediaList, SSZLocalMedia.CREATOR);
        templateModel = (SSZMediaTemplateModel) in.readSerializable();
        products = in.createStringArrayList();
        mediaCategories = in.createStringArrayList();
        backupTemplateUsed = in.readInt() == 1;
        realInputMediaEntities = (ArrayList<MediaEditBottomBarEntity>) in.readSerializable();
        templateInputSlotList = in.createTypedArrayList(SSZMediaTemplateEntity.CREATOR);
        templateDuration = in.readInt();
        slotTrimParams = in.createTypedArrayList(SSZTemplateSlotTrimParams.CREATOR);
        userFlowType = in.readInt();
        musicInfo = in.readParcelable(MusicInfo.class.getClassLoader());
        exportedTemplateVideoPath = in.readString();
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

    public ArrayList<String> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }

    public ArrayList<String> getMediaCategories() {
        return mediaCategories;
    }

    public void setMediaCategories(ArrayList<String> mediaCategories) {
        this.mediaCategories = mediaCategories;
    }

    /** The template was a backup one, given when none was recommended for the media. */
    public boolean isBackupTemplateUsed() {
        return backupTemplateUsed;
    }

    public void setBackupTemplateUsed(boolean backupTemplateUsed) {
        this.backupTemplateUsed = backupTemplateUsed;
    }

    /** The media as they fill the template's slots, in slot order. */
    public ArrayList<MediaEditBottomBarEntity> getRealInputMediaEntities() {
        return realInputMediaEntities;
    }

    public void setRealInputMediaEntities(ArrayList<MediaEditBottomBarEntity> realInputMediaEntities) {
        this.realInputMediaEntities = realInputMediaEntities;
    }

    public ArrayList<SSZMediaTemplateEntity> getTemplateInputSlotList() {
        return templateInputSlotList;
    }

    public void setTemplateInputSlotList(ArrayList<SSZMediaTemplateEntity> templateInputSlotList) {
        this.templateInputSlotList = templateInputSlotList;
    }

    /** In ms. */
    public int getTemplateDuration() {
        return templateDuration;
    }

    public void setTemplateDuration(int templateDuration) {
        this.templateDuration = templateDuration;
    }

    public ArrayList<SSZTemplateSlotTrimParams> getSlotTrimParams() {
        return slotTrimParams;
    }

    public void setSlotTrimParams(ArrayList<SSZTemplateSlotTrimParams> slotTrimParams) {
        this.slotTrimParams = slotTrimParams;
    }

    public int getUserFlowType() {
        return userFlowType;
    }

    public void setUserFlowType(int userFlowType) {
        this.userFlowType = userFlowType;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    /** The video exported for the template before the switch page (user flow 2). */
    public String getExportedTemplateVideoPath() {
        return exportedTemplateVideoPath;
    }

    public void setExportedTemplateVideoPath(String exportedTemplateVideoPath) {
        this.exportedTemplateVideoPath = exportedTemplateVideoPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(selectedMediaList);
        dest.writeSerializable(templateModel);
        dest.writeStringList(products);
        dest.writeStringList(mediaCategories);
        dest.writeInt(backupTemplateUsed ? 1 : 0);
        dest.writeSerializable(realInputMediaEntities);
        dest.writeTypedList(templateInputSlotList);
        dest.writeInt(templateDuration);
        dest.writeTypedList(slotTrimParams);
        dest.writeInt(userFlowType);
        dest.writeParcelable(musicInfo, flags);
        dest.writeString(exportedTemplateVideoPath);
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
