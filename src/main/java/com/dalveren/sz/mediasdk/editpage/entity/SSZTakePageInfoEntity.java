/*
 * Collects, in one mutable bean, a recorded file path and a delete flag, video size and bitrate,
 * render mode, picture type, and camera data and function info. It also holds music, stitch-audio
 * and duet entities, tool usage, and whether original volume may be set. There is no validation:
 * setters store what they are given and getters return it unchanged. The only field with a
 * non-default starting value is productLightnessDetectType.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.data.CameraData;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage;
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.entity.SSZCameraFuncInfoEntity;
import com.dalveren.sz.player.bean.MediaDuetEntity;

import java.util.List;

@Keep
public class SSZTakePageInfoEntity {
    /**
     * Stored as a primitive long but exposed as Long by the getter and setter, so every access
     * boxes or unboxes the value.
     */
    private long bitrate;
    /**
     * The setter stores the list reference as given, so later changes to that list by its holder
     * show up here too.
     */
    private List<CameraData> cameraDataList;
    private SSZCameraFuncInfoEntity cameraFuncInfoEntity;
    private boolean canSetOriginalVolume;
    private String file;
    private MediaDuetEntity mediaDuetEntity;
    private SSZMediaToolUsage mediaToolUsage;
    private MusicInfo musicInfo;
    private String pictureType;
    /**
     * Defaults to -1, while every other int field defaults to 0. Readers see -1 until the setter
     * runs.
     */
    private int productLightnessDetectType = -1;
    private int renderMode;
    /**
     * Only a stored flag; nothing in this class deletes the file.
     */
    private boolean shouldDeleteFile;
    private SSZStitchAudioEntity stitchAudioEntity;
    private int videoHeight;
    private int videoWidth;

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getBitrate() {
        return this.bitrate;
    }

    public List<CameraData> getCameraDataList() {
        return this.cameraDataList;
    }

    public SSZCameraFuncInfoEntity getCameraFuncInfoEntity() {
        return this.cameraFuncInfoEntity;
    }

    public String getFile() {
        return this.file;
    }

    public MediaDuetEntity getMediaDuetEntity() {
        return this.mediaDuetEntity;
    }

    public SSZMediaToolUsage getMediaToolUsage() {
        return this.mediaToolUsage;
    }

    public MusicInfo getMusicInfo() {
        return this.musicInfo;
    }

    public String getPictureType() {
        return this.pictureType;
    }

    public int getProductLightnessDetectType() {
        return this.productLightnessDetectType;
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    public SSZStitchAudioEntity getStitchAudioEntity() {
        return this.stitchAudioEntity;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public boolean isCanSetOriginalVolume() {
        return this.canSetOriginalVolume;
    }

    public boolean isShouldDeleteFile() {
        return this.shouldDeleteFile;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setBitrate(Long bitrate) {
        this.bitrate = bitrate;
    }

    public void setCameraDataList(List<CameraData> cameraDataList) {
        this.cameraDataList = cameraDataList;
    }

    public void setCameraFuncInfoEntity(SSZCameraFuncInfoEntity cameraFuncInfoEntity) {
        this.cameraFuncInfoEntity = cameraFuncInfoEntity;
    }

    public void setCanSetOriginalVolume(boolean canSetOriginalVolume) {
        this.canSetOriginalVolume = canSetOriginalVolume;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMediaDuetEntity(MediaDuetEntity mediaDuetEntity) {
        this.mediaDuetEntity = mediaDuetEntity;
    }

    public void setMediaToolUsage(SSZMediaToolUsage mediaToolUsage) {
        this.mediaToolUsage = mediaToolUsage;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setProductLightnessDetectType(int productLightnessDetectType) {
        this.productLightnessDetectType = productLightnessDetectType;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setShouldDeleteFile(boolean shouldDeleteFile) {
        this.shouldDeleteFile = shouldDeleteFile;
    }

    public void setStitchAudioEntity(SSZStitchAudioEntity stitchAudioEntity) {
        this.stitchAudioEntity = stitchAudioEntity;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
