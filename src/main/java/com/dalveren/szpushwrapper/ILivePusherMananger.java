/*
 * Contract for one live-push backend: push URL and config setters, push start, stop, pause and
 * resume, camera and microphone control, SEI messages, video quality changes and release. The
 * caller registers its listener through setLivePusherListener and its network status callback
 * through setNetStatusCallback. Every default body does nothing or returns 0, so a backend may
 * leave those features out.
 */
package com.dalveren.szpushwrapper;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;

import com.dalveren.bitrateadaptive.entity.LiveStreamingVideoQualityLevelEntity;
import com.dalveren.sz.yasea.qos.QosConfig;

import java.util.List;

/**
 * One live-push backend as the push facade drives it. The members with a body are those the
 * facade itself leaves to its backend's defaults.
 */
public interface ILivePusherMananger {
    int executeCustomCommand(int commandId, Bundle param);

    String getPushUrl();

    default int getCameraPosition() {
        // Backends that do not override this report camera position 0.
        return 0;
    }

    default void handleCommandEveWithJsonDic(String json) {
    }

    void mute(boolean isMute);

    void onDestory();

    void pausePush();

    /**
     * Unlike the no-argument pausePush, this overload takes a pause flag and returns a boolean
     * result.
     */
    boolean pausePush(int pauseFlag);

    boolean playSound(String filePath);

    void publishVideoOrAudio(boolean isPublish, boolean isVideo);

    default void recoverCamera() {
    }

    default void recoverMicrophone() {
    }

    void release();

    default void releaseCamera() {
    }

    default void releaseMicrophone() {
    }

    void resumePush();

    boolean resumePush(int pauseFlag);

    /**
     * Messages go out either as a function code with a flag for whether SEI is needed, or as a
     * ready SEI string.
     */
    boolean sendMessageEx(long func, boolean isNeedSei);

    boolean sendMessageEx(String seiMsg);

    void setBackgroundPauseImg(Bitmap img);

    void setActivePauseImg(Bitmap img);

    void setBeauty(int level);

    void setLivePusherListener(ILivePusherListener listener);

    void setNetStatusCallback(INetStatusCallback netStatusCallback);

    void setPushConfig(LiveStreamingConfigEntity entity);

    void setPushUrl(String pushUrl);

    void setPushUrlList(List<String> urlList);

    void setPusherNetworkConfig(String config);

    void setRetryinterval(int interval);

    void setRettyCount(int count);

    void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution);

    /**
     * Same as the three-argument overload, plus a QosConfig for the adjustment.
     */
    void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution, QosConfig qosConfig);

    void updateRemoteBackground(Watermark remote);

    void startCameraPreview();

    boolean startPush();

    void stopCameraPreview(boolean isClearImage);

    void stopPush();

    void switchCamera();

    default void takePictureInArea(RectF area, ILivePusherScreenshotCallback callback) {
    }

    void updateDynamicPushConfig(String config);

    void updatePushConfig(LiveStreamingConfigEntity entity);

    /**
     * The default ignores the quality level list, so backends without adaptive levels need not
     * implement it.
     */
    default void updatePushConfigList(List<LiveStreamingVideoQualityLevelEntity> qualityLevels, int defaultLevel, int maxLevel) {
    }

    default void updateServerTimeOffset(long offset) {
    }
}
