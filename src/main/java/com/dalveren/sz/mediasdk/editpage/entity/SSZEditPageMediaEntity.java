/*
 * Holds one media item handed to the edit page: its paths, size, filter, placement and scale,
 * volume and loudness, trim range, enhancement state and playback state. Several getters normalize
 * on read and store the result: a zero width or height percent becomes 1.0, and a loudness of zero
 * or above becomes -28. When a trim entity is present, it supplies the start and end times in
 * place of 0 and the duration, and isTrim compares its edges with the initial start and end times.
 * Enhancement state is created on demand by its setters. Media state is transient and sets the
 * mute flag, and clone gives the copy its own meta params and trim entity.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.media.MediaState;
import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.mediasdk.media.SSZEnhanceState;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaMetaParams;

import java.io.Serializable;

@Keep
public class SSZEditPageMediaEntity implements Serializable, Cloneable {
    /**
     * Type prefixes. isVideo checks pictureType against VIDEO with startsWith.
     */
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";

    /**
     * Fixed so that serialized instances stay readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -974317624901586190L;

    /**
     * 视频宽
     */
    private int videoWidth;

    /**
     * 视频高
     */
    private int videoHeight;

    /**
     * Default loudness. getVideoLoudness replaces any value of zero or above with it.
     */
    private float videoLoudness = -28.0f;

    /**
     * 渲染模式
     */
    private int renderMode = 0;

    /**
     * 素材地址
     */
    private String path;

    private String compressPath;

    /**
     * 滤镜信息
     */
    private SSZFilterInfo filterInfo;

    /**
     * 素材类型
     */
    private String pictureType;

    /**
     * 缩略图路径
     */
    private String coverPath;

    /**
     * 压缩缩略图路径
     */
    private String compressCoverPath;

    /**
     * 时长 单位毫秒
     */
    private long duration;

    /**
     * 编辑页裁剪的时间段
     */
    private SSZSingleMediaTrimEntity singleMediaTrimEntity;

    /**
     * 位置X百分比
     */
    private double positionX = 0.5;

    /**
     * 位置Y百分比
     */
    private double positionY = 0.5;

    /**
     * 视频播放比例，为0时按1.0处理
     */
    private double widthInPercent = 1.0;

    /**
     * 视频播放比例，为0时按1.0处理
     */
    private double heightInPercent = 1.0;

    private String editorImagePath;

    /**
     * 音量系数
     */
    private double volume = 1.0;
    /**
     * 初始开始时间:单位毫秒
     */
    private double initStartTimeMill = 0.0;
    /**
     * 初始结束时间:单位毫秒
     */
    private double initEndTimeMill = 0.0;

    private boolean isTrim;
    private boolean isAutoTrim;

    private String pathMd5;
    private long videoMinDuration;
    private long videoMaxDuration;

    private SSZMediaOriginalInfo originalInfo;
    private int sourceMode = 0;

    //来源
    private String fromSource = "media_library";

    /**
     * Null until setEnhanceState or one of the enhance setters creates it. getEnhance treats null
     * as not enhanced.
     */
    private SSZEnhanceState mEnhanceState;

    public boolean isNeedCopyToDraftBox() {
        return needCopyToDraftBox;
    }

    public void setNeedCopyToDraftBox(boolean needCopyToDraftBox) {
        this.needCopyToDraftBox = needCopyToDraftBox;
    }

    private boolean needCopyToDraftBox = false;

    public boolean isMediaScalable() {
        return mediaScalable;
    }

    public void setMediaScalable(boolean mediaScalable) {
        this.mediaScalable = mediaScalable;
    }

    private boolean mediaScalable;

    public SSZMediaOriginalInfo getOriginalInfo() {
        return originalInfo;
    }

    public void setOriginalInfo(SSZMediaOriginalInfo originalInfo) {
        this.originalInfo = originalInfo;
    }

    public String getPathMd5() {
        return pathMd5;
    }

    public void setPathMd5(String pathMd5) {
        this.pathMd5 = pathMd5;
    }

    public long getVideoMinDuration() {
        return videoMinDuration;
    }

    public void setVideoMinDuration(long videoMinDuration) {
        this.videoMinDuration = videoMinDuration;
    }

    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    /**
     * Computed from the trim entity on each call, not read from the field stored by setTrim.
     */
    public boolean isTrim() {
        if (singleMediaTrimEntity == null) {
            return false;
        }
        Logger2.log("SSZEditPageMediaEntity"," initStartTimeMill = " + initStartTimeMill + " initEndTimeMill = " + initEndTimeMill + " singleMediaTrimEntity = " + singleMediaTrimEntity);
        // Exact comparison with the initial times. With initial times 0 and 5000 and clip edges 0
        // and 4000 the result is true, while edges equal to both give false.
        if (singleMediaTrimEntity.getClipLeftTime() != initStartTimeMill || singleMediaTrimEntity.getClipRightTime() != initEndTimeMill) {
            return true;
        }
        return false;
    }

    public void setTrim(boolean isTrim) {
        this.isTrim = isTrim;
    }

    public boolean isAutoTrim() {
        return isAutoTrim;
    }

    public void setAutoTrim(boolean autoTrim) {
        isAutoTrim = autoTrim;
    }

    public void setEnhance(boolean isEnhance) {
        // Creates a state on first use. Turning enhancement off also clears its info, while
        // turning it on keeps any info already there.
        if (mEnhanceState == null) {
            mEnhanceState = new SSZEnhanceState(isEnhance,"", null);
        }
        mEnhanceState.setEnhance(isEnhance);
        if (!isEnhance) {
            mEnhanceState.setEnhanceInfo(null);
        }
    }

    public void setEnhanceState(SSZEnhanceState enhanceState) {
        this.mEnhanceState = enhanceState;
    }

    public boolean isEnhance() {
        return getEnhance();
    }

    public boolean getEnhance() {
        return mEnhanceState != null && mEnhanceState.getEnhance();
    }

    public SSZEnhanceState getEnhanceState() {
        return mEnhanceState;
    }

    public void setEnhancedImgPath(String path) {
        // Setting a processed path when there is no state yet creates one already marked as
        // enhanced.
        if (mEnhanceState == null){
            mEnhanceState = new SSZEnhanceState(true,"", null);
        }
        mEnhanceState.setProcessedPath(path);
    }

    /**
     * Unlike the one-argument version, this always replaces the info, even when enabling, and it
     * may store null.
     */
    public void setEnhance(boolean isEnhance, SSZEnhanceInfo info) {
        if (mEnhanceState == null) {
            mEnhanceState = new SSZEnhanceState(isEnhance,"", null);
        }
        mEnhanceState.setEnhance(isEnhance);
        mEnhanceState.setEnhanceInfo(info);
    }

    public double getHeightInPercent() {
        // Zero is written back as 1.0, so the field itself changes on the first read. Negative
        // values are returned unchanged.
        if (heightInPercent == 0) {
            heightInPercent = 1.0;
        }
        return heightInPercent;
    }

    public void setHeightInPercent(double heightInPercent) {
        this.heightInPercent = heightInPercent;
    }

    public double getWidthInPercent() {
        // Same rule as for height: 0 becomes 1.0 and stays 1.0.
        if (widthInPercent == 0) {
            widthInPercent = 1.0;
        }
        return widthInPercent;
    }

    public void setWidthInPercent(double widthInPercent) {
        this.widthInPercent = widthInPercent;
    }

    public double getPositionX() {
        return positionX;
    }

    public void setPositionX(double positionX) {
        this.positionX = positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public void setPositionY(double positionY) {
        this.positionY = positionY;
    }

    public SSZSingleMediaTrimEntity getSingleMediaTrimEntity() {
        return singleMediaTrimEntity;
    }

    public void setSingleMediaTrimEntity(SSZSingleMediaTrimEntity singleMediaTrimEntity) {
        this.singleMediaTrimEntity = singleMediaTrimEntity;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public float getVideoLoudness() {
        // 非负值无效，重置为默认值
        if (videoLoudness >= 0.0f) {
            // The reset is stored, so after one read of 0 the field holds -28 from then on.
            videoLoudness = -28.0f;
        }
        return videoLoudness;
    }

    public void setVideoLoudness(float videoLoudness) {
        this.videoLoudness = videoLoudness;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private MediaMetaParams mediaMetaParams;
    private boolean isMute = false;

    public SSZFilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(SSZFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public MediaMetaParams getMediaMetaParams() {
        return mediaMetaParams;
    }

    public void setMediaMetaParams(MediaMetaParams mediaMetaParams) {
        this.mediaMetaParams = mediaMetaParams;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCompressCoverPath() {
        return compressCoverPath;
    }

    public void setCompressCoverPath(String compressCoverPath) {
        this.compressCoverPath = compressCoverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * 判断当前文件是否是视频
     *
     * @return 是否为视频
     */
    public boolean isVideo() {
        // Prefix match, so any type string that starts with VIDEO counts. pictureType must be set
        // first, because a null value throws NullPointerException.
        return pictureType.startsWith(VIDEO);
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Transient, so it is null after deserialization, while isMute keeps its serialized value.
     */
    private transient MediaState mMediaState;

    public MediaState getMediaState() {
        return mMediaState;
    }

    public void setMediaState(MediaState mediaState) {
        mMediaState = mediaState;
        // The mute flag follows the state. No state means unmuted; otherwise the item is muted
        // exactly when sound is disabled.
        setIsMute(mMediaState != null && !mMediaState.soundEnabled);
    }

    @NonNull
    @Override
    public SSZEditPageMediaEntity clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so filter info, original info, enhance state and
        // media state stay shared with the source. Only the meta params and the trim entity are
        // copied.
        SSZEditPageMediaEntity target = (SSZEditPageMediaEntity) super.clone();
        if (this.mediaMetaParams != null) {
            target.setMediaMetaParams((MediaMetaParams) this.mediaMetaParams.clone());
        }
        if (this.singleMediaTrimEntity != null) {
            target.setSingleMediaTrimEntity((SSZSingleMediaTrimEntity) this.singleMediaTrimEntity.clone());
        }
        return target;
    }

    public String getEditorImagePath() {
        return editorImagePath;
    }

    public void setEditorImagePath(String editorImagePath) {
        this.editorImagePath = editorImagePath;
    }

    public int getSourceMode() {
        return sourceMode;
    }

    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    /**
     * Getter and Setter For Clip Property
     */

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVideoEndTime() {
        // Without a trim entity the end is the full duration in milliseconds. With one, it is the
        // clip's right edge.
        if (singleMediaTrimEntity == null) {
            return duration;
        } else {
            return singleMediaTrimEntity.getClipRightTime();
        }
    }

    public double getVideoStartTime() {
        if (singleMediaTrimEntity == null) {
            return 0d;
        } else {
            return singleMediaTrimEntity.getClipLeftTime();
        }
    }

    public double getDisplayDuration() {
        // Example: clip edges 1000 and 4000 give 3000. A right edge at or before the left edge
        // gives 0 rather than a negative length.
        double result = getVideoEndTime() - getVideoStartTime();
        return result <= 0 ? 0 : result;
    }

    public double getInitStartTimeMill() {
        return initStartTimeMill;
    }

    public void setInitStartTimeMill(double initStartTimeMill) {
        this.initStartTimeMill = initStartTimeMill;
    }

    public double getInitEndTimeMill() {
        return initEndTimeMill;
    }

    public void setInitEndTimeMill(double initEndTimeMill) {
        this.initEndTimeMill = initEndTimeMill;
    }
}
