/*
 * Holds one transition effect placed on a video: a reference to its effect entity plus two time
 * ranges, one for the effect itself and one for its place during playback. Instances move between
 * components either as a Parcel, through CREATOR and writeToParcel, or by Java serialization. Both
 * paths carry the entity and the four times. The request flag and the source link are transient
 * and are not parcelled either, so a receiver always sees false and null for them. Equality and
 * hashing use only the playback range and the entity.
 */
package com.dalveren.sz.mediasdk.effects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/**
 * 转场动效数据模型，作为实体数据的进一步包裹
 */
@Keep
public class SSZTransitionEffectData implements Parcelable, Serializable {
    /**
     * Rebuilds instances through the Parcel constructor, so that constructor's read order must
     * keep tracking writeToParcel.
     */
    public static final Creator<SSZTransitionEffectData> CREATOR = new Creator<SSZTransitionEffectData>() {
        @Override
        public SSZTransitionEffectData createFromParcel(Parcel source) {
            return new SSZTransitionEffectData(source);
        }

        @Override
        public SSZTransitionEffectData[] newArray(int size) {
            return new SSZTransitionEffectData[size];
        }
    };
    /**
     * Fixed version for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 8009352764358342219L;
    /**
     * Shared by reference: the copy constructor and getEffectEntity hand out this same object
     * rather than a duplicate.
     */
    private SSZTransitionEffectEntity effectEntity;
    /**
     * 当前动效在视频中的起始时间
     */
    private long startMillTime;
    /**
     * 当前动效在视频中的结束时间
     */
    private long endMillTime;

    /**
     * 在视频播放中的起始时间
     */
    private long videoStartMillTime;
    /**
     * 在视频播放中的结束时间
     */
    private long videoEndMillTime;

    /**
     * 转场动画是否请求过结果
     */
    private transient boolean hasRequestResult;

    /**
     * 标记源model
     */
    private transient SSZTransitionEffectData sourceEffectData;

    /**
     * Short form where the playback range starts equal to the effect range, e.g. (entity, 1000,
     * 1500) sets both pairs to 1000 and 1500.
     */
    public SSZTransitionEffectData(SSZTransitionEffectEntity effectEntity, long startMillTime, long endMillTime) {
        this.effectEntity = effectEntity;
        this.startMillTime = startMillTime;
        this.endMillTime = endMillTime;
        this.videoStartMillTime = startMillTime;
        this.videoEndMillTime = endMillTime;
    }

    public SSZTransitionEffectData(SSZTransitionEffectEntity effectEntity, long startMillTime, long endMillTime, long videoStartMillTime, long videoEndMillTime) {
        this.effectEntity = effectEntity;
        this.startMillTime = startMillTime;
        this.endMillTime = endMillTime;
        this.videoStartMillTime = videoStartMillTime;
        this.videoEndMillTime = videoEndMillTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: entity, start, end, video start, video end.
     */
    public SSZTransitionEffectData(Parcel in) {
        this.effectEntity = in.readParcelable(SSZTransitionEffectEntity.class.getClassLoader());
        this.startMillTime = in.readLong();
        this.endMillTime = in.readLong();
        this.videoStartMillTime = in.readLong();
        this.videoEndMillTime = in.readLong();
    }

    public SSZTransitionEffectEntity getEffectEntity() {
        return effectEntity;
    }

    public void setEffectEntity(SSZTransitionEffectEntity effectEntity) {
        this.effectEntity = effectEntity;
    }

    public long getStartMillTime() {
        return startMillTime;
    }

    public void setStartMillTime(long startMillTime) {
        this.startMillTime = startMillTime;
    }

    public long getEndMillTime() {
        return endMillTime;
    }

    public void setEndMillTime(long endMillTime) {
        this.endMillTime = endMillTime;
    }

    public long getVideoStartMillTime() {
        return videoStartMillTime;
    }

    public void setVideoStartMillTime(long videoStartMillTime) {
        this.videoStartMillTime = videoStartMillTime;
    }

    public long getVideoEndMillTime() {
        return videoEndMillTime;
    }

    public void setVideoEndMillTime(long videoEndMillTime) {
        this.videoEndMillTime = videoEndMillTime;
    }

    public SSZTransitionEffectData getSourceEffectData() {
        return sourceEffectData;
    }

    public void setSourceEffectData(SSZTransitionEffectData sourceEffectData) {
        this.sourceEffectData = sourceEffectData;
    }

    /**
     * Returns an empty string when no entity is attached instead of dereferencing null; with an
     * entity the id comes from its model.
     */
    public String getEffectId() {
        return effectEntity != null ? effectEntity.getEffectId() : "";
    }

    public boolean isHasRequestResult() {
        return hasRequestResult;
    }

    public void setHasRequestResult(boolean hasRequestResult) {
        this.hasRequestResult = hasRequestResult;
    }

    /**
     * Copies the entity reference and the four times; the copy starts with the request flag false
     * and no source link, whatever the original holds.
     */
    public SSZTransitionEffectData(SSZTransitionEffectData effectData) {
        this.effectEntity = effectData.getEffectEntity();
        this.startMillTime = effectData.getStartMillTime();
        this.endMillTime = effectData.getEndMillTime();
        this.videoStartMillTime = effectData.getVideoStartMillTime();
        this.videoEndMillTime = effectData.getVideoEndMillTime();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SSZTransitionEffectData that = (SSZTransitionEffectData) o;
        // The effect start and end times are ignored here, so two instances with the same playback
        // range and equal entities compare equal even when their effect ranges differ.
        return videoStartMillTime == that.videoStartMillTime &&
                videoEndMillTime == that.videoEndMillTime && Objects.equals(effectEntity, that.effectEntity);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals so the two stay consistent; changing any of them
        // through a setter also changes the hash of an instance already stored in a hashed
        // collection.
        return Objects.hash(videoStartMillTime, videoEndMillTime, effectEntity);
    }

    @Override
    public String toString() {
        return "SSZTransitionEffectData{" +
                "effectEntity=" + effectEntity +
                ", startMillTime=" + startMillTime +
                ", endMillTime=" + endMillTime +
                ", videoStartMillTime=" + videoStartMillTime +
                ", videoEndMillTime=" + videoEndMillTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read contract for the Parcel constructor; adding or reordering
        // fields means changing both together.
        dest.writeParcelable(this.effectEntity, flags);
        dest.writeLong(this.startMillTime);
        dest.writeLong(this.endMillTime);
        dest.writeLong(this.videoStartMillTime);
        dest.writeLong(this.videoEndMillTime);
    }
}
