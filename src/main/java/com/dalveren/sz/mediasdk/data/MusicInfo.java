/*
 * Holds one background track's metadata, its local file path and optional trim settings, and can
 * travel by Parcel, Java serialization or Gson (through the SerializedName keys). Identity rests
 * on musicId alone: equals, hashCode and checkChange all compare it. Trim times come from
 * trimAudioParams when it is set, and otherwise from durationMs, which getDurationMs and
 * getTrimTime fill from l0.k on musicPath while it is zero or less. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.l0;
import com.google.gson.annotations.SerializedName;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Description : 背景音乐，存储音乐相关信息的JavaBean
 */
@Keep
public class MusicInfo implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = 8270413014375967411L;

    public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
        public MusicInfo createFromParcel(Parcel source) {
            return new MusicInfo(source);
        }

        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    /**
     * Gson maps this field to the JSON key music_id, and the other SerializedName fields work the
     * same way.
     */
    @SerializedName("music_id")
    public String musicId; //音乐ID ,这个id 是相当于唯一标识

    public int type;

    public String source; //上游提供音乐的

    public String signer; //歌手

    public String title; //标题

    public String cover; //封面

    public String url;  //对应本地音乐的下载路径

    public int duration;  //音乐的时长

    public boolean original;

    @SerializedName("author_id")
    public String authorId;

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("is_followed")
    public boolean isFollowed;

    public int state;

    public boolean isPlaying;

    public boolean hasPlay;
    /** The trim was opened outside the music lists (the library clears it for its own). */
    public boolean nonListTrim;

    public int itemType;

    public boolean loading;

    public boolean fromTakeSameStyle;

    public boolean fromMagic;

    public String musicPath;

    public boolean isLocalMusic;

    public long songid;

    public long albumId;

    public boolean loadCoverSuccessful;

    public TrimAudioParams trimAudioParams;

    public boolean isProtocol;

    public String protocolUrl;

    public int abitrate;

    public float volume = 1.0f;

    public boolean useSSPAudioPlayer;

    public int cameraModel;

    public int durationMs;

    public String fromSource;

    public float loudness = Integer.MAX_VALUE;

    public int rank = -1;

    public int videos;

    public String md5;

    @SerializedName("hash_tags")
    public List<String> hashTags;

    public MusicInfo() {
    }

    /**
     * Returns true when the given track is null or has a different musicId, so a caller can tell
     * whether the selection changed; both cases are logged under the media_sdk tag.
     */
    public boolean checkChange(MusicInfo musicInfo) {
        if (musicInfo == null) {
            Logger2.log("media_sdk", "MusicInfo-checkChange: input musicInfo is null");
            return true;
        } else {
            Logger2.log("media_sdk", "MusicInfo-checkChange: musicId = " + this.musicId + " input musicId = " +
                    musicInfo.musicId);
            boolean isEqual = musicId.equals(musicInfo.musicId);
            return !isEqual;
        }
    }

    /**
     * Fills md5 only for local music with a non-empty musicPath; for other tracks md5 keeps
     * whatever it held, such as a value read from a Parcel.
     */
    public void checkMd5() {
        if (isLocalMusic && !TextUtils.isEmpty(musicPath)) {
            md5 = FileUtils2.getFileMd5(musicPath);
        }
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so trimAudioParams is cloned separately and trim
        // edits on the copy do not reach the original; other references such as hashTags stay
        // shared.
        MusicInfo musicInfo = (MusicInfo) super.clone();
        if (trimAudioParams != null) {
            musicInfo.trimAudioParams = (TrimAudioParams) trimAudioParams.clone();
        }
        return musicInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicInfo)) {
            return false;
        }
        MusicInfo v = (MusicInfo) o;
        if (musicId == null) return false;
        return musicId.equals(v.musicId);
    }

    /**
     * Stores the l0.k result for musicPath into durationMs when it is zero or less, so later calls
     * and getTrimTime reuse it; a positive stored value is returned without calling l0.k.
     */
    public int getDurationMs() {
        if (durationMs <= 0) {
            durationMs = (int) l0
                    .k(musicPath);
        }
        return durationMs;
    }

    /**
     * Unlike getDurationMs this calls l0.k every time and caches nothing; when trim parameters
     * exist the trim duration replaces that value.
     */
    public long getMusicDuration() {
        long musicDuration = l0.k(musicPath);
        if (trimAudioParams != null) {
            musicDuration = trimAudioParams.getTrimDuration();
        }
        return musicDuration;
    }

    /**
     * Falls back to the literal "unknown" for a null or empty title, while getMusicTitle falls
     * back to a localized label joined with authorName.
     */
    public String getMusicName() {
        if (TextUtils.isEmpty(title)) {
            return "unknown";
        }
        return title;
    }

    public String getMusicTitle() {
        if (TextUtils.isEmpty(title)) {
            return (ConfigCenter.getString(R.string.media_sdk_sound_original_sound)) + " - " + authorName;
        } else {
            return title;
        }
    }

    /**
     * Clamps the trimmer offset at zero and wraps a positive offset into the trim length: offset
     * 7000 with trim duration 3000 gives 1000, offset -500 gives 0, and a trim duration of zero or
     * less leaves the offset unwrapped, which also avoids a modulo by zero.
     */
    public long getMusicTrimOffsetTime() {
        long offsetTime = 0;
        if (trimAudioParams != null) {
            long trimOffsetTime = trimAudioParams.getSelectionStartByTrimmerOffsetTime() <= 0 ?
                    0 : trimAudioParams.getSelectionStartByTrimmerOffsetTime();
            offsetTime = trimOffsetTime;
            if (trimOffsetTime > 0 && trimAudioParams.getTrimDuration() > 0) {
                offsetTime = trimOffsetTime % trimAudioParams.getTrimDuration();
            }
        }
        return offsetTime;
    }

    public long getTrimStartTime() {
        long trimStartTime = 0;
        if (trimAudioParams != null) {
            trimStartTime = trimAudioParams.getSelectionStart();
        }
        return trimStartTime;
    }

    /**
     * With trim parameters this is the trimmed length; otherwise it is durationMs, filled the same
     * way getDurationMs fills it.
     */
    public long getTrimTime() {
        long trimTime = 0;
        if (trimAudioParams != null) {
            trimTime = trimAudioParams.getTrimDuration();
        } else {
            if (durationMs <= 0) {
                durationMs = (int) l0
                        .k(musicPath);
            }
            trimTime = durationMs;
        }
        return trimTime;
    }

    /**
     * Returns false for a null or empty musicPath without touching the file system.
     */
    public boolean isMusicFileExists() {
        boolean isMusicFileExists = false;
        if (!TextUtils.isEmpty(musicPath)) {
            File file = new File(musicPath);
            isMusicFileExists = file.exists();
        }
        return isMusicFileExists;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "musicId='" + musicId + '\'' +
                ", type=" + type +
                ", source='" + source + '\'' +
                ", signer='" + signer + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", original=" + original +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", isFollowed=" + isFollowed +
                ", state=" + state +
                ", isPlaying=" + isPlaying +
                ", itemType=" + itemType +
                ", musicPath='" + musicPath + '\'' +
                ", isLocalMusic=" + isLocalMusic +
                ", songid=" + songid +
                ", albumId=" + albumId +
                ", loadCoverSuccessful=" + loadCoverSuccessful +
                ", trimAudioParams=" + trimAudioParams +
                ", abitrate=" +
                abitrate +
                ", volume=" +
                volume + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must match the read at the same position in the Parcel constructor, because one
     * insertion shifts every later read; fields left out here, such as hasPlay, fromMagic and
     * cameraModel, arrive at their declared initial values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.musicId);
        dest.writeInt(this.type);
        dest.writeString(this.source);
        dest.writeString(this.signer);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        // Booleans travel as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.original ? (byte) 1 : (byte) 0);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeString(this.musicPath);
        dest.writeByte(this.isLocalMusic ? (byte) 1 : (byte) 0);
        dest.writeLong(this.songid);
        dest.writeLong(this.albumId);
        dest.writeByte(this.loadCoverSuccessful ? (byte) 1 : (byte) 0);
        // trimAudioParams may be null here; the reader passes the TrimAudioParams class loader so
        // the nested Parcelable can be rebuilt.
        dest.writeParcelable(this.trimAudioParams, flags);
        dest.writeInt(this.abitrate);
        dest.writeFloat(this.volume);
        dest.writeInt(this.durationMs);
        dest.writeString(this.fromSource);
        dest.writeFloat(this.loudness);
        dest.writeInt(this.rank);
        dest.writeInt(this.videos);
        dest.writeString(this.md5);
        dest.writeStringList(this.hashTags);
    }

    public MusicInfo(Parcel in) {
        this.musicId = in.readString();
        this.type = in.readInt();
        this.source = in.readString();
        this.signer = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.url = in.readString();
        this.duration = in.readInt();
        this.original = in.readByte() != 0;
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.isFollowed = in.readByte() != 0;
        this.state = in.readInt();
        this.isPlaying = in.readByte() != 0;
        this.itemType = in.readInt();
        this.musicPath = in.readString();
        this.isLocalMusic = in.readByte() != 0;
        this.songid = in.readLong();
        this.albumId = in.readLong();
        this.loadCoverSuccessful = in.readByte() != 0;
        this.trimAudioParams = in.readParcelable(TrimAudioParams.class.getClassLoader());
        this.abitrate = in.readInt();
        this.volume = in.readFloat();
        this.durationMs = in.readInt();
        this.fromSource = in.readString();
        this.loudness = in.readFloat();
        this.rank = in.readInt();
        this.videos = in.readInt();
        this.md5 = in.readString();
        this.hashTags = in.createStringArrayList();
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash of musicId, or 0 when it is null.
        return musicId != null ? musicId.hashCode() : 0;
    }

    /**
     * Checks only that musicId and url are non-empty; musicPath and the file on disk are not
     * looked at, unlike isMusicFileExists.
     */
    public boolean isVaild() {
        if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(url)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires trim parameters that also report isTrimmed, whereas the trim getters use
     * trimAudioParams whenever it is non-null.
     */
    public boolean getHasTrim() {
        return trimAudioParams != null && trimAudioParams.isTrimmed();
    }

    /**
     * With selection start 2000 and trim duration 5000 this gives 7000; without trim parameters it
     * is 0 plus durationMs.
     */
    public long getTrimEndTime() {
        return getTrimTime() + getTrimStartTime();
    }

    public boolean needExportAudioForMultiplePhoto() {
        return isLocalMusic;
    }

    /**
     * Unlike checkMd5, this computes the digest for any musicPath on every call and does not store
     * it in md5.
     */
    public String getMusicMd5() {
        return FileUtils2.getFileMd5(musicPath);
    }

}
