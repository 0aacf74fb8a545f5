package com.dalveren.sz.mediasdk.bgm.trim;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The part of a music track that is used, in milliseconds: where the selection starts (in the track
 * and as the trimmer's offset) and how long it is.
 */
public class TrimAudioParams implements Parcelable, Serializable, Cloneable {
    private long selectionStart;
    private long selectionStartByTrimmerOffsetTime;
    private long trimDuration;
    private long musicPlayTimeOffsetVideo;
    private boolean needResetSelectionStartTime;

    public TrimAudioParams() {
    }

    /** The first params of a music picked for a trimmed video: its start in the track and in the video. */
    public TrimAudioParams(Builder builder) {
        selectionStart = builder.selectionStart;
        selectionStartByTrimmerOffsetTime = builder.localSelectionStart;
        musicPlayTimeOffsetVideo = builder.musicPlayTimeOffsetVideo;
    }

    /** What is known of a music when its params are first made, in ms. */
    public static class Builder {
        public String musicPath;
        public String musicId;
        public String musicUniqueId;
        public boolean enableTrim;
        public int minDuration;
        public long trimStartTime;
        public long musicDuration;
        public long selectionStart;
        public long localSelectionStart;
        public boolean enableLoop;
        public long musicPlayTimeOffsetVideo;
        public long originalDuration;
    }

    protected TrimAudioParams(Parcel in) {
        selectionStart = in.readLong();
        selectionStartByTrimmerOffsetTime = in.readLong();
        trimDuration = in.readLong();
        musicPlayTimeOffsetVideo = in.readLong();
        needResetSelectionStartTime = in.readByte() != 0;
    }

    public long getSelectionStart() {
        return selectionStart;
    }

    public void setSelectionStart(long selectionStart) {
        this.selectionStart = selectionStart;
    }

    public void setTrimDuration(long trimDuration) {
        this.trimDuration = trimDuration;
    }

    public long getSelectionStartByTrimmerOffsetTime() {
        return selectionStartByTrimmerOffsetTime;
    }

    public void setSelectionStartByTrimmerOffsetTime(long selectionStartByTrimmerOffsetTime) {
        this.selectionStartByTrimmerOffsetTime = selectionStartByTrimmerOffsetTime;
    }

    public void setMusicPlayTimeOffsetVideo(long musicPlayTimeOffsetVideo) {
        this.musicPlayTimeOffsetVideo = musicPlayTimeOffsetVideo;
    }

    public long getTrimDuration() {
        return trimDuration;
    }

    /** Where in the video the music starts to play. */
    public long getMusicPlayTimeOffsetVideo() {
        return musicPlayTimeOffsetVideo;
    }

    public void setNeedRestSelectionStartTime(boolean needResetSelectionStartTime) {
        this.needResetSelectionStartTime = needResetSelectionStartTime;
    }

    public boolean getNeedResetSelectionStartTime() {
        return needResetSelectionStartTime;
    }

    /** A part of the track was chosen. */
    public boolean isTrimmed() {
        return trimDuration > 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(selectionStart);
        dest.writeLong(selectionStartByTrimmerOffsetTime);
        dest.writeLong(trimDuration);
        dest.writeLong(musicPlayTimeOffsetVideo);
        dest.writeByte((byte) (needResetSelectionStartTime ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrimAudioParams> CREATOR = new Creator<TrimAudioParams>() {
        @Override
        public TrimAudioParams createFromParcel(Parcel in) {
            return new TrimAudioParams(in);
        }

        @Override
        public TrimAudioParams[] newArray(int size) {
            return new TrimAudioParams[size];
        }
    };
}
