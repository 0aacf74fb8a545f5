/*
 * Describes one audio segment: its loudness, volume, start time within the video, whether it is
 * banned, and a silent audio file with its duration. audioPath and duration are transient and are
 * also left out of writeToParcel. After Java serialization or a Parcel trip, audioPath is
 * therefore null and duration is 0 until the setters fill them again. The Parcel write and read
 * handle the other six fields in the same order.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaAudioEntity implements Serializable, Parcelable {

    private static final long serialVersionUID = 6253536159744187007L;

    /**
     * These initial values apply to objects built from a path; the Parcel constructor overwrites
     * both with the values it reads.
     */
    private float loudness = Integer.MAX_VALUE;
    private float volume = 1;
    private long videoStartTimeMillis;
    private transient long duration; // audio duration
    private boolean isBanned; // 本段音频是否会被禁止
    private transient String audioPath; // 本段音频的真实路径
    private String silenceAudioPath; // 本段音频的静音路径
    private long silenceAudioDuration; // 本段音频-静音音频时长

    /**
     * Only audioPath is set here; every other field keeps its initial value until a setter changes
     * it.
     */
    public SSZMediaAudioEntity(String path) {
        this.audioPath = path;
    }

    /**
     * Reads in the order writeToParcel wrote; audioPath and duration are not in the stream and
     * stay null and 0.
     */
    public SSZMediaAudioEntity(Parcel in) {
        loudness = in.readFloat();
        volume = in.readFloat();
        videoStartTimeMillis = in.readLong();
        silenceAudioPath = in.readString();
        silenceAudioDuration = in.readLong();
        // isBanned travels as an int, and only 1 reads back as true.
        isBanned = in.readInt() == 1;
    }

    @Override
    public String toString() {
        return "SSZMediaAudioEntity{" + "audioPath='"
                + audioPath
                + '\''
                + ", loudness="
                + loudness
                + ", volume="
                + volume
                + ", videoStartTimeMillis="
                + videoStartTimeMillis
                + ", duration="
                + duration
                + ", silenceAudioPath='"
                + silenceAudioPath
                + '\''
                + ", silenceAudioDuration="
                + silenceAudioDuration
                + ", isBanned="
                + isBanned
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.loudness);
        dest.writeFloat(this.volume);
        dest.writeLong(this.videoStartTimeMillis);
        dest.writeString(this.silenceAudioPath);
        dest.writeLong(this.silenceAudioDuration);
        dest.writeInt(this.isBanned ? 1 : 0);
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getDuration() {
        return duration;
    }

    public float getLoudness() {
        return loudness;
    }

    public long getSilenceAudioDuration() {
        return silenceAudioDuration;
    }

    public String getSilenceAudioPath() {
        return silenceAudioPath;
    }

    public long getVideoStartTimeMillis() {
        return videoStartTimeMillis;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIsBanned(boolean banned) {
        isBanned = banned;
    }

    public void setLoudness(float loudness) {
        this.loudness = loudness;
    }

    public void setSilenceAudioDuration(long silenceAudioDuration) {
        this.silenceAudioDuration = silenceAudioDuration;
    }

    public void setSilenceAudioPath(String silenceAudioPath) {
        this.silenceAudioPath = silenceAudioPath;
    }

    public void setVideoStartTimeMillis(long videoStartTimeMillis) {
        this.videoStartTimeMillis = videoStartTimeMillis;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public static final Parcelable.Creator<SSZMediaAudioEntity> CREATOR =
            new Parcelable.Creator<SSZMediaAudioEntity>() {
                @Override
                public SSZMediaAudioEntity createFromParcel(Parcel source) {
                    return new SSZMediaAudioEntity(source);
                }

                @Override
                public SSZMediaAudioEntity[] newArray(int size) {
                    return new SSZMediaAudioEntity[size];
                }
            };
}
