/*
 * Keeps the push URL given to either constructor or to setPushUrl and hands it back from
 * getPushUrl; the second constructor drops the media projection result code, and every other call
 * does nothing, with executeCustomCommand giving 0 and each call that returns a boolean,
 * isMMCRTCSoLoaded included, giving false.
 */
package com.dalveren.szpushwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.q;

import com.dalveren.sz.yasea.qos.QosConfig;
import com.dalveren.wrapperview.WrapperView;

import java.util.List;

/**
 * Stand-in for the RTC pusher over the MMC RTC engine, which no registry serves: its library never
 * loads, so the pusher keeps its URL and starts nothing.
 */
public class MMCRtcLivePusherMananger implements ILivePusherMananger {
    private String pushUrl;

    public MMCRtcLivePusherMananger(Context context, q preloadTask, WrapperView wrapperView, String rtmpUrl, int volumeNum) {
        pushUrl = rtmpUrl;
    }

    public MMCRtcLivePusherMananger(Context context, q preloadTask, WrapperView wrapperView, String rtmpUrl, int volumeNum,
                                    int mediaProjectionResultCode) {
        this(context, preloadTask, wrapperView, rtmpUrl, volumeNum);
    }

    public static void loadMMCRtcSo() {
    }

    public static boolean isMMCRTCSoLoaded() {
        return false;
    }

    @Override public int executeCustomCommand(int commandId, Bundle param) { return 0; }
    @Override public String getPushUrl() { return pushUrl; }
    @Override public void mute(boolean isMute) { }
    @Override public void onDestory() { }
    @Override public void pausePush() { }
    @Override public boolean pausePush(int pauseFlag) { return false; }
    @Override public boolean playSound(String filePath) { return false; }
    @Override public void publishVideoOrAudio(boolean isPublish, boolean isVideo) { }
    @Override public void release() { }
    @Override public void resumePush() { }
    @Override public boolean resumePush(int pauseFlag) { return false; }
    @Override public boolean sendMessageEx(long func, boolean isNeedSei) { return false; }
    @Override public boolean sendMessageEx(String seiMsg) { return false; }
    @Override public void setBackgroundPauseImg(Bitmap img) { }
    @Override public void setActivePauseImg(Bitmap img) { }
    @Override public void setBeauty(int level) { }
    @Override public void setLivePusherListener(ILivePusherListener listener) { }
    @Override public void setNetStatusCallback(INetStatusCallback netStatusCallback) { }
    @Override public void setPushConfig(LiveStreamingConfigEntity entity) { }
    @Override public void setPushUrl(String pushUrl) { this.pushUrl = pushUrl; }
    @Override public void setPushUrlList(List<String> urlList) { }
    @Override public void setPusherNetworkConfig(String config) { }
    @Override public void setRetryinterval(int interval) { }
    @Override public void setRettyCount(int count) { }
    @Override public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) { }
    @Override public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution, QosConfig qosConfig) { }
    @Override public void updateRemoteBackground(Watermark remote) { }
    @Override public void startCameraPreview() { }
    @Override public boolean startPush() { return false; }
    @Override public void stopCameraPreview(boolean isClearImage) { }
    @Override public void stopPush() { }
    @Override public void switchCamera() { }
    @Override public void updateDynamicPushConfig(String config) { }
    @Override public void updatePushConfig(LiveStreamingConfigEntity entity) { }
}
