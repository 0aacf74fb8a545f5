/*
 * Holds a live push's settings as mutable fields with default values. The setters store what they
 * are given without checks, and many fields are also public and read directly; SSZLiveConstants,
 * for example, reads the fps, bitrates and GOP this way. The only derived values are the encode
 * and preview sizes. An explicit size wins; otherwise the encode size comes from the
 * resolution-index table, and the preview size falls back to the encode size.
 */
package com.dalveren.sz.yasea;

import android.graphics.Bitmap;

import com.dalveren.sz.yasea.util.SSZCommonUtils;

/**
 * The live push settings the publisher builds its audio and video configs from. The encode and
 * preview sizes come from the resolution index (SSZCommonUtils' table); bitrates are in kbps,
 * the GOP in seconds and the retry interval in seconds.
 */
public class SSZLivePushConfig {
    /**
     * Audio defaults are a bitrate of 64000, one channel and a sample rate of 48000. Of these,
     * only the sample rate has a setter.
     */
    public int mAudioBitrate = 64000;
    public int mAudioChannels = 1;
    public int mAudioSample = 48000;
    public boolean mAudioSoftEncode;
    public int mPauseFlag;
    public int mThreads;
    /**
     * The default video bitrate sits inside its range (600 ≤ 1200 ≤ 1500). The three setters do
     * not keep that order, so a caller who changes one must keep the others consistent.
     */
    public int mVideoBitrate = 1200;
    public int mVideoFPS = 18;
    public int mVideoEncodeGop = 3;
    public int mMinVideoBitrate = 600;
    public int mMaxVideoBitrate = 1500;
    public int mHomeOrientation;
    /**
     * Both setHardwareAccel and setHardwareAcceleration write this field, in the same way. It
     * defaults to 1.
     */
    public int mHardwareAccel = 1;
    public boolean mEnableBlackList;
    public Bitmap mPauseImg;
    public Bitmap mActivePauseImg;
    public int mEncodeProfile;
    public int mEncodeLevel;
    /**
     * Index into SSZCommonUtils' resolution table, used for any encode size that is not set
     * explicitly. It defaults to 1.
     */
    public int mVideoResolution = 1;
    public boolean mAutoAdjustBitrate;
    public int mAutoAdjustStrategy;
    public boolean nEnableHighResolutionCapture;
    public boolean mEnableVideoHardEncoderMainProfile;
    public boolean mEnableVideoEncoderXMirror;
    /** The GL camera source's settings: filter, camera side, picture mirroring, size strategies, camera fps (0: the camera's own). */
    public int mFilterType;
    public boolean mOpenFrontCamera = true;
    public int mLocalPictureMirrorType;
    public int mCameraPreviewSizeStrategy;
    public int mCameraPictureSizeStrategy;
    public int mCameraFPS;
    public int mQosType;
    public int mQosTimeInterval;
    public int mVideoEncoderType;
    /**
     * By default, a connection is tried 3 times, 3 seconds apart.
     */
    public int mConnectRetryCount = 3;
    public int mConnectRetryInterval = 3;
    public boolean mAutoRotate = true;
    /**
     * The background pause defaults to 300 seconds at 10 fps. The two-int setPauseImg sets both
     * values together.
     */
    public int mPauseTime = 300;
    public int mPauseFps = 10;
    public long mTrackingDataInterval;
    /**
     * Null until setEncoderExtraConfig is called, and read only through getEncoderExtraConfig.
     */
    private String mEncoderExtraConfig;
    public int mActivePauseFps;
    public int mActivePauseTime;
    /** Sizes set explicitly; 0 leaves the encode size to the resolution index and the preview to the encode size. */
    private int mVideoEncodeWidth;
    private int mVideoEncodeHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;

    public int getVideoEncodeWidth() {
        // A value of 0 or below counts as unset. Example: with no width set and mVideoResolution
        // at 1, the width comes from table entry 1; after setVideoEncodeWidth(720) it is 720
        // whatever the index. Width and height are chosen separately, so setting only one mixes an
        // explicit value with a table value.
        return mVideoEncodeWidth > 0 ? mVideoEncodeWidth : SSZCommonUtils.getWidthByResolutionIndex(mVideoResolution);
    }

    public int getVideoEncodeHeight() {
        return mVideoEncodeHeight > 0 ? mVideoEncodeHeight : SSZCommonUtils.getHeightByResolutionIndex(mVideoResolution);
    }

    public int getPreviewWidth() {
        // Falls back through getVideoEncodeWidth, so an unset preview width follows either an
        // explicit encode width or the resolution table.
        return mPreviewWidth > 0 ? mPreviewWidth : getVideoEncodeWidth();
    }

    public int getPreviewHeight() {
        return mPreviewHeight > 0 ? mPreviewHeight : getVideoEncodeHeight();
    }

    /**
     * Stores the value as given. A value of 0 or below brings back the table-based width.
     */
    public void setVideoEncodeWidth(int width) {
        mVideoEncodeWidth = width;
    }

    public void setVideoEncodeHeight(int height) {
        mVideoEncodeHeight = height;
    }

    public void setPreviewWidth(int width) {
        mPreviewWidth = width;
    }

    public void setPreviewHeight(int height) {
        mPreviewHeight = height;
    }

    public void setTrackingDataInterval(long interval) {
        mTrackingDataInterval = interval;
    }

    public void setEncodeProfile(int profile) {
        mEncodeProfile = profile;
    }

    public void setEncodeLevel(int level) {
        mEncodeLevel = level;
    }

    public void setVideoEncoderType(int type) {
        mVideoEncoderType = type;
    }

    public void setHardwareAccel(int type) {
        mHardwareAccel = type;
    }

    public void setThreads(int threads) {
        mThreads = threads;
    }

    public void setEncoderExtraConfig(String config) {
        mEncoderExtraConfig = config;
    }

    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }

    /** The background pause: how long it lasts (seconds) and its picture's frame rate. */
    public void setPauseImg(int pauseTime, int fps) {
        mPauseTime = pauseTime;
        mPauseFps = fps;
    }

    public void setPauseImg(Bitmap img) {
        // This overload sets only the bitmap. SSZCloudVideoView.setUpFixConfig takes it as the
        // view's pause image when it is not null.
        mPauseImg = img;
    }

    public void setActivePauseImg(Bitmap img) {
        mActivePauseImg = img;
    }

    public void setActivePauseFps(int fps) {
        mActivePauseFps = fps;
    }

    public void setActivePauseTime(int time) {
        mActivePauseTime = time;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        mConnectRetryInterval = interval;
    }

    public String getEncoderExtraConfig() {
        return mEncoderExtraConfig;
    }

    public long getTrackingDataInterval() {
        return mTrackingDataInterval;
    }

    public Bitmap getPauseImg() {
        return mPauseImg;
    }

    public Bitmap getActivePauseImg() {
        return mActivePauseImg;
    }

    public int getPauseTime() {
        return mPauseTime;
    }

    public int getPauseFlag() {
        return mPauseFlag;
    }

    public int getPauseFps() {
        return mPauseFps;
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
        mAutoAdjustBitrate = autoAdjust;
    }

    public void setAutoAdjustStrategy(int strategy) {
        mAutoAdjustStrategy = strategy;
    }

    public void setAutoRotate(boolean autoRotate) {
        mAutoRotate = autoRotate;
    }

    public void setVideoFPS(int fps) {
        mVideoFPS = fps;
    }

    public void setQosType(int qosType) {
        mQosType = qosType;
    }

    public void setQosTimeInterval(int interval) {
        mQosTimeInterval = interval;
    }

    public void setHardwareAcceleration(int type) {
        mHardwareAccel = type;
    }

    /**
     * Changes the table entry used for any encode size that is not set explicitly, and through it
     * any preview size that is also unset.
     */
    public void setVideoResolution(int index) {
        mVideoResolution = index;
    }

    public int getVideoResolution() {
        return mVideoResolution;
    }

    public void setAudioSampleRate(int sampleRate) {
        mAudioSample = sampleRate;
    }

    public void setMinVideoBitrate(int bitrate) {
        mMinVideoBitrate = bitrate;
    }

    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setMaxVideoBitrate(int bitrate) {
        mMaxVideoBitrate = bitrate;
    }

    public void setVideoEncodeGop(int gop) {
        mVideoEncodeGop = gop;
    }

    public int getFilterType() {
        return mFilterType;
    }

    /**
     * The camera settings read from here down have getters only; callers set them through the
     * public fields.
     */
    public boolean getOpenFrontCamera() {
        return mOpenFrontCamera;
    }

    public boolean getEnableVideoEncoderXMirror() {
        return mEnableVideoEncoderXMirror;
    }

    public int getLocalPictureMirrorType() {
        return mLocalPictureMirrorType;
    }

    public int getCameraPreviewSizeStrategy() {
        return mCameraPreviewSizeStrategy;
    }

    public int getCameraPictureSizeStrategy() {
        return mCameraPictureSizeStrategy;
    }

    public int getCameraFPS() {
        return mCameraFPS;
    }
}
