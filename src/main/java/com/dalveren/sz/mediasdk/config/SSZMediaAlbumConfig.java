/*
 * Album picker settings that pass between Android components as a Parcelable: selection count,
 * allowed media types, video duration, size and aspect bounds, empty-state texts, album mode and
 * chat flags. Callers fill fields through setters, then checkParams normalizes them: durations go
 * from seconds to milliseconds, optionally taking the maximum from a DurationLimit, and count,
 * video size and media type are each reset to a default and logged when out of range.
 * writeToParcel and the Parcel constructor must keep the same field order, since values are read
 * back by position.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.endpoint.DurationLimit;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

@Keep
public class SSZMediaAlbumConfig implements Parcelable {

    private int maxCount = 6; // 允许选择素材的最大数量
    /**
     * Bit mask where bits 1 and 2 each enable one media kind and 3 enables both; checkMediaType
     * needs at least one of those bits.
     */
    private int mediaType = 3; // 允许选择素材的类型
    /**
     * Holds seconds only until checkParams runs; each call of checkParams multiplies both
     * durations by 1000 again, so it should run once per configuration.
     */
    private int minDuration = 3; // 允许选择的视频素材的最小时长 单位s
    private int maxDuration = 60; // 允许选择的视频素材的最大时长 单位s
    // 视频最大size
    private int videoMaxSize = 0;
    // 专辑相册名称，需要传入String字符串
    private String albumFolderName = "";
    // 视频编辑是否需要截取，默认不需要
    private boolean supportTrim;
    // 视频长宽比下限
    private int videoMinAspectRatio;
    // 视频长宽比上限
    private int videoMaxAspectRatio;
    /**
     * Texts for mixed, video-only and photo-only content; they default to null, and
     * writeString/readString carry null through the parcel unchanged.
     */
    private String albumEmptyMediaContent;
    private String albumEmptyVideoContent;
    private String albumEmptyPhotoContent;

    // 是否展示低清晰度视频提示
    private boolean showLowResolutionTip = false;
    // 指定相册模式 & DEFAULT 默认相册 & SIMPLIFY 简洁的相册
    @SSZMediaAlbumVersion
    private int albumVersion = 0;
    // 禁止聊天场景长按拖动评论
    private boolean disableChatMarkPan = false;
    // 禁止聊天场景评论功能
    private boolean disableChatComment = false;

    /**
     * Scales both durations by 1000, taking the maximum from the limit only when it is positive,
     * then falls back to [3000, 60000] ms unless 1000 <= min < 600000, max <= 600000 and max >
     * min. Example: min 3, limit 0, max 60 gives [3000, 60000] and passes; min 0 gives 0 < 1000,
     * so both reset; limit 700 gives 700000 > 600000, so both reset too.
     */
    private void checkAndAdjustDuration(DurationLimit durationLimit) {
        int duration = (durationLimit == null) ? 0 : durationLimit.maxDuration;
        setMinDuration(getMinDuration() * 1000);
        setMaxDuration((duration <= 0 ? getMaxDuration() : duration) * 1000);
        if (minDuration < 1000
                || minDuration >= 600000
                || maxDuration > 600000
                || maxDuration <= minDuration) {
            setMinDuration(3 * 1000);
            setMaxDuration(60 * 1000);
            Logger2.log("media_sdk", "相册视频最小时长、最大时长参数有误，已调整为[" + minDuration + "," + maxDuration + "]");
        }
    }

    /**
     * Accepts 1 to 15 inclusive; anything outside, such as 0 or 20, becomes 6.
     */
    private void checkAndAdjustMaxCount() {
        if (maxCount < 1 || maxCount > 15) {
            setMaxCount(6);
            Logger2.log("media_sdk", "相册最大个数参数有误，已调整为" + maxCount);
        }
    }

    /**
     * Only a value with neither bit 1 nor bit 2 set is replaced: 4 becomes 3, while 5 keeps bit 1
     * and passes unchanged.
     */
    private void checkMediaType() {
        int oldMediaType = mediaType;
        if ((mediaType & 1) == 0 && (mediaType & 2) == 0) {
            // 检测到不合法的类型后就定义为同时支持图片和视频
            mediaType = 3;
            Logger2.log("media_sdk", "SSZMediaAlbumConfig-checkMediaType: oldMediaType = " + oldMediaType + " newMediaType: " + mediaType);
        }
    }

    /**
     * Accepts 0 to 60; a negative or larger value becomes 0, which the log message treats as no
     * size limit.
     */
    private void checkVideoSize() {
        if (videoMaxSize > 60 || videoMaxSize < 0) {
            setVideoMaxSize(0);
            Logger2.log("media_sdk", "相册设置视频最大大小参数有误，当前调整为没控制视频大小");
        }
    }

    /**
     * Changes this object in place; a null durationLimit keeps the configured maxDuration.
     */
    public void checkParams(DurationLimit durationLimit) {
        checkAndAdjustDuration(durationLimit);
        checkAndAdjustMaxCount();
        checkVideoSize();
        checkMediaType();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxCount);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.minDuration);
        dest.writeInt(this.maxDuration);
        dest.writeString(this.albumFolderName);
        dest.writeInt(this.videoMaxSize);
        dest.writeByte(this.supportTrim ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoMinAspectRatio);
        dest.writeInt(this.videoMaxAspectRatio);
        dest.writeString(this.albumEmptyMediaContent);
        dest.writeString(this.albumEmptyVideoContent);
        dest.writeString(this.albumEmptyPhotoContent);
        dest.writeByte(this.showLowResolutionTip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.albumVersion);
        dest.writeByte(this.disableChatMarkPan ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disableChatComment ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets Android rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Parcelable.Creator<SSZMediaAlbumConfig> CREATOR = new Parcelable.Creator<SSZMediaAlbumConfig>() {
        @Override
        public SSZMediaAlbumConfig createFromParcel(Parcel source) {
            return new SSZMediaAlbumConfig(source);
        }

        @Override
        public SSZMediaAlbumConfig[] newArray(int size) {
            return new SSZMediaAlbumConfig[size];
        }
    };

    public SSZMediaAlbumConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; checkParams is not run here, so
     * values arrive as they were sent.
     */
    public SSZMediaAlbumConfig(Parcel in) {
        this.maxCount = in.readInt();
        this.mediaType = in.readInt();
        this.minDuration = in.readInt();
        this.maxDuration = in.readInt();
        this.albumFolderName = in.readString();
        this.videoMaxSize = in.readInt();
        this.supportTrim = in.readByte() != 0;
        this.videoMinAspectRatio = in.readInt();
        this.videoMaxAspectRatio = in.readInt();
        this.albumEmptyMediaContent = in.readString();
        this.albumEmptyVideoContent = in.readString();
        this.albumEmptyPhotoContent = in.readString();
        this.showLowResolutionTip = in.readByte() != 0;
        this.albumVersion = in.readInt();
        this.disableChatMarkPan = in.readByte() != 0;
        this.disableChatComment = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumEmptyMediaContent() {
        return albumEmptyMediaContent;
    }

    public String getAlbumEmptyPhotoContent() {
        return albumEmptyPhotoContent;
    }

    public String getAlbumEmptyVideoContent() {
        return albumEmptyVideoContent;
    }

    public String getAlbumFolderName() {
        return albumFolderName;
    }

    public int getAlbumVersion() {
        return albumVersion;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getVideoMaxAspectRatio() {
        return videoMaxAspectRatio;
    }

    public int getVideoMaxSize() {
        return videoMaxSize;
    }

    public int getVideoMinAspectRatio() {
        return videoMinAspectRatio;
    }

    public boolean isDisableChatComment() {
        return disableChatComment;
    }

    public boolean isDisableChatMarkPan() {
        return disableChatMarkPan;
    }

    public boolean isShowLowResolutionTip() {
        return showLowResolutionTip;
    }

    public boolean isSupportTrim() {
        return supportTrim;
    }

    public void setAlbumEmptyMediaContent(String albumEmptyMediaContent) {
        this.albumEmptyMediaContent = albumEmptyMediaContent;
    }

    public void setAlbumEmptyPhotoContent(String albumEmptyPhotoContent) {
        this.albumEmptyPhotoContent = albumEmptyPhotoContent;
    }

    public void setAlbumEmptyVideoContent(String albumEmptyVideoContent) {
        this.albumEmptyVideoContent = albumEmptyVideoContent;
    }

    public void setAlbumFolderName(String albumFolderName) {
        this.albumFolderName = albumFolderName;
    }

    public void setAlbumVersion(int albumVersion) {
        this.albumVersion = albumVersion;
    }

    public void setDisableChatComment(boolean disableChatComment) {
        this.disableChatComment = disableChatComment;
    }

    public void setDisableChatMarkPan(boolean disableChatMarkPan) {
        this.disableChatMarkPan = disableChatMarkPan;
    }

    /**
     * Setters store values unchecked; bounds are applied only when checkParams runs.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setShowLowResolutionTip(boolean showLowResolutionTip) {
        this.showLowResolutionTip = showLowResolutionTip;
    }

    public void setSupportTrim(boolean supportTrim) {
        this.supportTrim = supportTrim;
    }

    public void setVideoMaxAspectRatio(int videoMaxAspectRatio) {
        this.videoMaxAspectRatio = videoMaxAspectRatio;
    }

    public void setVideoMaxSize(int videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
    }

    public void setVideoMinAspectRatio(int videoMinAspectRatio) {
        this.videoMinAspectRatio = videoMinAspectRatio;
    }
}
