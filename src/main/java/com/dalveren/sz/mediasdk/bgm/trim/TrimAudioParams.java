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

    public TrimAudioParams() {
    }

    protected TrimAudioParams(Parcel in) {
        selectionStart = in.readLong();
        selectionStartByTrimmerOffsetTime = in.readLong();
        trimDuration = in.readLong();
    }

    public long getSelectionStart() {
        return selectionStart;
    }

    public long getSelectionStartByTrimmerOffsetTime() {
        return selectionStartByTrimmerOffsetTime;
    }

    public long getTrimDuration() {
        return trimDuration;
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
