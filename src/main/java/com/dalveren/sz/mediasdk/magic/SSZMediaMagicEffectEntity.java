package com.dalveren.sz.mediasdk.magic;

import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo;

import java.io.Serializable;

/**
 * The magic effect applied to an edited media: its model and, for a magic with a background from
 * the album, the picked background.
 */
public class SSZMediaMagicEffectEntity implements Serializable {
    private SSZMediaMagicModel mediaMagicModel;
    private SSZMediaGalleryBgInfo mediaGalleryBgInfo;
    /** The magic's own music, once the music library has handed it over. */
    private transient com.dalveren.sz.mediasdk.data.MusicInfo musicInfo;

    public com.dalveren.sz.mediasdk.data.MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(com.dalveren.sz.mediasdk.data.MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    /** What the magic changes on the take and edit pages (e.g. an edit button it hides), when it has any. */
    private MagicEffectBuildInConfig magicConfig;

    public MagicEffectBuildInConfig getMagicConfig() {
        return magicConfig;
    }

    public void setMagicConfig(MagicEffectBuildInConfig magicConfig) {
        this.magicConfig = magicConfig;
    }

    public SSZMediaMagicModel getMediaMagicModel() {
        return mediaMagicModel;
    }

    public SSZMediaGalleryBgInfo getMediaGalleryBgInfo() {
        return mediaGalleryBgInfo;
    }

    private String uuid = "";
    private String tabId = "";
    private String tabName = "";
    private boolean shouldScrollToDefaultMagic;
    private int albumMediaType;
    private int magicMode;
    private String name;
    private String imageUrl;
    private String magicPath;
    private boolean defaultMagic;
    private String triggerToast;
    private String triggerGifUrl;
    private int location;

    public SSZMediaMagicEffectEntity() {
    }

    /** A magic known by its model alone. */
    public SSZMediaMagicEffectEntity(SSZMediaMagicModel mediaMagicModel) {
        this.mediaMagicModel = mediaMagicModel;
    }

    /** Takes the magic's id, name, cover, tab and type from the model. */
    public void copyMagicModel(SSZMediaMagicModel model) {
        mediaMagicModel = model;
        uuid = model.getMagicId();
        name = model.magicName;
        imageUrl = model.magicCoverUrl;
        tabId = model.magicTabId;
        magicMode = model.magicType;
    }

    public String getMagicId() {
        return mediaMagicModel != null && mediaMagicModel.getMagicId() != null ? mediaMagicModel.getMagicId() : uuid;
    }

    /** The magic's kind: its model's type, else its mode. */
    public int getMagicType() {
        return mediaMagicModel != null ? mediaMagicModel.magicType : magicMode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMagicName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMagicCoverUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /** The folder the magic's files are unpacked in. */
    public String getMagicPath() {
        return magicPath;
    }

    public void setMagicPath(String magicPath) {
        this.magicPath = magicPath;
    }

    /** The magic's files are on the device. */
    public boolean hasDownloaded() {
        return magicPath != null && !magicPath.isEmpty() && new java.io.File(magicPath).exists();
    }

    public void setMagicMode(int magicMode) {
        this.magicMode = magicMode;
    }

    public void setDefaultMagic(boolean defaultMagic) {
        this.defaultMagic = defaultMagic;
    }

    /** The text shown when the magic starts. */
    public String getTriggerToast() {
        return triggerToast;
    }

    public String getTriggerGifUrl() {
        return triggerGifUrl;
    }

    /** The magic's place in its tab. */
    public int getLocation() {
        return location;
    }

    /** A magic of a tab; its uuid is the magic's id. */
    public SSZMediaMagicEffectEntity(SSZMediaMagicModel mediaMagicModel, String tabId) {
        this.mediaMagicModel = mediaMagicModel;
        this.uuid = mediaMagicModel.getMagicId();
        this.tabId = tabId;
    }

    public void setMediaGalleryBgInfo(SSZMediaGalleryBgInfo mediaGalleryBgInfo) {
        this.mediaGalleryBgInfo = mediaGalleryBgInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isShouldScrollToDefaultMagic() {
        return shouldScrollToDefaultMagic;
    }

    /** The album media a background magic takes: 1 photos, 2 videos, 0 none. */
    public int getAlbumMediaType() {
        return albumMediaType;
    }

    /** 2 is a magic with a background from the album. */
    public int getMagicMode() {
        return magicMode;
    }
}
