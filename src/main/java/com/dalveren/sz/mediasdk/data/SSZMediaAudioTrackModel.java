/*
 * Combines a return code with an audio file's path, duration and bit rate, and isValid checks the
 * code and the file together before the file is used. The object can travel by Java serialization
 * or by Parcel, where the four fields are written and read in the same order.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

/**
 * 音频的信息combine数据类
 */
@Keep
public class SSZMediaAudioTrackModel implements Serializable, Parcelable {

    public static final Parcelable.Creator<SSZMediaAudioTrackModel> CREATOR =
            new Parcelable.Creator<SSZMediaAudioTrackModel>() {
                @Override
                public SSZMediaAudioTrackModel createFromParcel(Parcel source) {
                    return new SSZMediaAudioTrackModel(source);
                }

                @Override
                public SSZMediaAudioTrackModel[] newArray(int size) {
                    return new SSZMediaAudioTrackModel[size];
                }
            };

    public SSZMediaAudioTrackModel() {
    }

    /**
     * ret and audioBitRate stay 0 here, so a model built this way passes the ret check in isValid.
     */
    public SSZMediaAudioTrackModel(String audioPath, long audioDuration) {
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
    }

    private int ret; // return code
    private String audioPath; // the path of the file
    private long audioDuration; // the duration of the file
    private long audioBitRate; // the bit rate of the file

    public long getAudioBitRate() {
        return audioBitRate;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getRet() {
        return ret;
    }

    public void setAudioBitRate(long audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Needs a non-empty path, ret equal to 0 and an existing file; with ret -1 the result is false
     * even if the file exists, and an empty path returns before the file system is touched.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(audioPath) && ret == 0 && new File(audioPath).exists();
    }

    @Override
    public String toString() {
        return "SSZMediaAudioTrackModel{" + "ret="
                + ret
                + ", audioPath='"
                + audioPath
                + '\''
                + ", audioDuration="
                + audioDuration
                + ", audioBitRate="
                + audioBitRate
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order ret, audioPath, audioDuration, audioBitRate must match the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.audioPath);
        dest.writeLong(this.audioDuration);
        dest.writeLong(this.audioBitRate);
    }

    public SSZMediaAudioTrackModel(Parcel in) {
        this.ret = in.readInt();
        this.audioPath = in.readString();
        this.audioDuration = in.readLong();
        this.audioBitRate = in.readLong();
    }
}
