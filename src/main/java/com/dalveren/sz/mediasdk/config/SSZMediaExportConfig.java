/*
 * Holds image, video and audio export settings and carries them across a Parcel or Java
 * serialization. Setters store values as given, except setBitrateFactor, which clamps to [0.5,
 * 2.5]. writeToParcel and the Parcel constructor keep one fixed order that differs from the order
 * the fields are declared in: process type, picture width, picture quality, video width, fps,
 * bitrate, biz, key-frame interval, audio bitrate, audio sample bitrate, bitrate factor, picture
 * length, video length, then the QC flag as a byte. A change to one side must be mirrored on the
 * other.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaExportConfig implements Parcelable, Serializable {
    public static final Creator<SSZMediaExportConfig> CREATOR = new Creator<SSZMediaExportConfig>() {
        @Override
        public SSZMediaExportConfig createFromParcel(Parcel parcel) {
            return new SSZMediaExportConfig(parcel);
        }

        @Override
        public SSZMediaExportConfig[] newArray(int i) {
            return new SSZMediaExportConfig[i];
        }
    };
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has 0, yet the
     * parcel path writes it first and keeps it.
     */
    private transient int processType = 0;

    //默认为0
    private int pictureQuality = 0;
    /**
     * These size, rate and length limits have no initializer and stay 0 until set.
     */
    private int pictureMaxWidth;
    private int pictureMaxLength;
    private int videoMaxWidth;
    private int videoFPS;
    private int videoBitrate;
    private int videoMaxLength;
    // 默认为0
    private int videoMaxKeyFrameInterval = 0;
    // 音频参数 默认为0
    private int audioBitrate=0;
    private int audioSampleBitrate = 0;
    private int videoBiz = 0;
    //激励因子，默认为1.5，范围[0.5,2.5]
    private float bitrateFactor = 1.5f;

    //是否禁用qc track
    private boolean disableQCTrack = false;

    public SSZMediaExportConfig() {

    }

    /**
     * Copies each value from the parcel without checks, so bitrateFactor keeps whatever was
     * written and the setter's clamp does not apply.
     */
    public SSZMediaExportConfig(Parcel parcel) {
        processType = parcel.readInt();
        pictureMaxWidth = parcel.readInt();
        pictureQuality = parcel.readInt();
        videoMaxWidth = parcel.readInt();
        videoFPS = parcel.readInt();
        videoBitrate = parcel.readInt();
        videoBiz = parcel.readInt();
        videoMaxKeyFrameInterval = parcel.readInt();
        audioBitrate = parcel.readInt();
        audioSampleBitrate = parcel.readInt();
        bitrateFactor = parcel.readFloat();
        pictureMaxLength = parcel.readInt();
        videoMaxLength = parcel.readInt();
        disableQCTrack = parcel.readByte() != 0;
    }


    public int getPictureQuality() {
        return pictureQuality;
    }

    public void setPictureQuality(int pictureQuality) {
        this.pictureQuality = pictureQuality;
    }

    public int getPictureMaxWidth() {
        return pictureMaxWidth;
    }

    public void setPictureMaxWidth(int pictureMaxWidth) {
        this.pictureMaxWidth = pictureMaxWidth;
    }

    public int getVideoMaxWidth() {
        return videoMaxWidth;
    }

    public void setVideoMaxWidth(int videoMaxWidth) {
        this.videoMaxWidth = videoMaxWidth;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    public void setVideoMaxLength(int videoMaxLength) {
        this.videoMaxLength = videoMaxLength;
    }

    public int getVideoBiz() {
        return videoBiz;
    }

    public void setVideoBiz(int videoBiz) {
        this.videoBiz = videoBiz;
    }

    public int getVideoMaxKeyFrameInterval() {
        return videoMaxKeyFrameInterval;
    }

    public void setVideoMaxKeyFrameInterval(int videoMaxKeyFrameInterval) {
        this.videoMaxKeyFrameInterval = videoMaxKeyFrameInterval;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public int getAudioSampleBitrate() {
        return audioSampleBitrate;
    }

    public void setAudioSampleBitrate(int audioSampleBitrate) {
        this.audioSampleBitrate = audioSampleBitrate;
    }

    public float getBitrateFactor() {
        return bitrateFactor;
    }

    /**
     * Clamps into [0.5, 2.5]: 0.2 becomes 0.5, 3.0 becomes 2.5, and 1.2 is stored unchanged.
     */
    public void setBitrateFactor(float factor) {
        if (factor < 0.5f) {
            factor = 0.5f;
        } else if (factor > 2.5f) {
            factor = 2.5f;
        }
        this.bitrateFactor = factor;
    }

    public int getPictureMaxLength() {
        return pictureMaxLength;
    }

    public void setPictureMaxLength(int pictureMaxLength) {
        this.pictureMaxLength = pictureMaxLength;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    /**
     * The parcel carries this flag as one byte, 1 for true and 0 for false.
     */
    public boolean shouldDisableQCTrack() {
        return disableQCTrack;
    }

    public void setDisableQCTrack(boolean disableQCTrack) {
        this.disableQCTrack = disableQCTrack;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(processType);
        parcel.writeInt(pictureMaxWidth);
        parcel.writeInt(pictureQuality);
        parcel.writeInt(videoMaxWidth);
        parcel.writeInt(videoFPS);
        parcel.writeInt(videoBitrate);
        parcel.writeInt(videoBiz);
        parcel.writeInt(videoMaxKeyFrameInterval);
        parcel.writeInt(audioBitrate);
        parcel.writeInt(audioSampleBitrate);
        parcel.writeFloat(bitrateFactor);
        parcel.writeInt(pictureMaxLength);
        parcel.writeInt(videoMaxLength);
        parcel.writeByte((byte) (disableQCTrack ? 1 : 0));
    }
}
