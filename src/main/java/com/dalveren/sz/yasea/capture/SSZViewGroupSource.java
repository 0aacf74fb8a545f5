/*
 * Joins the preview view and an SSZAudioSource, made from the same context, monitor and audio
 * config, into one push source. It keeps the two in step by passing encoding, pause, resume and
 * the push callback to both. The callback reaches the audio source as soon as it is set, but
 * reaches the view only when encoding is enabled, and disabling encoding takes it from the view
 * again. mStarted and mEncoding hold the state that restartCamera needs.
 */
package com.dalveren.sz.yasea.capture;

import android.content.Context;

import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZFilterParameter;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.SSZViewSource;
import com.dalveren.sz.yasea.contract.ViewSourceDefaults;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;

/**
 * The publisher's main source: the preview view group and the settings the publisher gives it,
 * with the microphone (SSZAudioSource). Its frames go to the push callback through the view and
 * the microphone while encoding is on. The view has no camera joined (see SSZCloudVideoView), so
 * camera controls answer that nothing changed.
 */
public class SSZViewGroupSource implements SSZViewSource {
    private final Context mContext;
    private final SSZSourceMonitor mMonitor;
    private final SSZCloudVideoView mView;
    private final SSZAudioSource mAudioSource;
    private SSZVideoConfig mVideoConfig;
    private SSZAudioConfig mAudioConfig;
    private SSZPushSource.PushSourceCallback mCallback;
    private SSZLivePushConfig mConfig;
    private SSZFilterParameter mFilterParameter;
    private int mRenderRotation;
    private int mEncodeFormat;
    private boolean mEncoding;
    private boolean mStarted;
    private boolean mMute;
    private boolean mAgc;
    private boolean mDisableEchoCancel;
    private boolean mDisablePlayRestart;
    private int mRestartIntervalMs;

    public SSZViewGroupSource(Context context, SSZSourceMonitor monitor, SSZCloudVideoView view,
                              SSZVideoConfig videoConfig, SSZAudioConfig audioConfig) {
        mContext = context;
        mMonitor = monitor;
        mView = view;
        mVideoConfig = videoConfig;
        mAudioConfig = audioConfig;
        mAudioSource = new SSZAudioSource(context, monitor, audioConfig);
    }

    public void setUpConfig(SSZLivePushConfig config) {
        mConfig = config;
        // The view takes the config's pause image when the config has one.
        mView.setUpFixConfig(config);
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setVideoConfig(SSZVideoConfig config) {
        mVideoConfig = config;
    }

    public void updateVideoConfig(SSZVideoConfig config) {
        mVideoConfig = config;
    }

    public void setEncodeFormatType(int format) {
        mEncodeFormat = format;
    }

    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback callback) {
        // The view does not get the callback here; enableEncoding hands it over. Set the callback
        // before enabling encoding, or the view is given null.
        mCallback = callback;
        mAudioSource.setPushSourceCallback(callback);
    }

    @Override
    public boolean startSource() {
        mStarted = true;
        return true;
    }

    @Override
    public void stopSource(boolean isDestroy) {
        // Stopping always turns encoding off first, and isDestroy does not change what happens.
        disableEncoding();
        mStarted = false;
    }

    public void stopEncode() {
        disableEncoding();
    }

    @Override
    public void enableEncoding() {
        mEncoding = true;
        mView.setPushSourceCallback(mCallback);
        mAudioSource.enableEncoding();
    }

    @Override
    public void disableEncoding() {
        mEncoding = false;
        // Passing null clears both the view's stored callback and the one its frames go to. A
        // later view-level enableEncoding would then also forward nothing.
        mView.setPushSourceCallback(null);
        mAudioSource.disableEncoding();
    }

    @Override
    public void destory() {
        stopSource(true);
        // After stopping, the view also drops its callbacks and removes its child views.
        mView.destory();
    }

    @Override
    public void pause() {
        mView.pause();
        mAudioSource.pause();
    }

    @Override
    public void resume() {
        mView.resume();
        mAudioSource.resume();
    }

    @Override
    public boolean pause(int pauseFlag) {
        // The flag-based pause and resume are handled by ViewSourceDefaults, which is given this
        // source.
        return ViewSourceDefaults.pause(this, pauseFlag);
    }

    @Override
    public boolean resume(int resumeFlag) {
        return ViewSourceDefaults.resume(this, resumeFlag);
    }

    @Override
    public void notifyVideoCacheState(int state) {
        ViewSourceDefaults.notifyVideoCacheState(this, state);
    }

    @Override
    public void disableAudioEchoCancell(boolean disableAudioEchoCancell, boolean disableAudioPlayRestart, int restartIntervalMs) {
        mDisableEchoCancel = disableAudioEchoCancell;
        mDisablePlayRestart = disableAudioPlayRestart;
        mRestartIntervalMs = restartIntervalMs;
        // The values are kept here and also passed on to the audio source.
        mAudioSource.disableAudioEchoCancell(disableAudioEchoCancell, disableAudioPlayRestart, restartIntervalMs);
    }

    @Override
    public boolean playSound(String path) {
        return mAudioSource.playSound(path);
    }

    public void setMute(boolean mute) {
        mMute = mute;
        mAudioSource.setMute(mute);
    }

    public void setAgc(boolean agc) {
        mAgc = agc;
        mAudioSource.setAgc(agc);
    }

    public void setFilterParameter(SSZFilterParameter parameter) {
        mFilterParameter = parameter;
    }

    /**
     * The camera queries and controls from here down report no camera, answering 0, false or doing
     * nothing, since the view has no camera joined.
     */
    public int getCameraFps() {
        return 0;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int zoom) {
        return false;
    }

    public void setExposureCompensation(float value) {
    }

    public boolean setFlashMode(String mode) {
        return false;
    }

    public boolean turnOnFlashLight(boolean on) {
        return false;
    }

    public boolean setMirror(boolean mirror) {
        return false;
    }

    public void switchCamera() {
    }

    public void restartCamera() {
        // Only a started source restarts. encoding is read first because stopSource turns it off.
        // If the source was encoding, it stops, starts and turns encoding back on; if it was not
        // encoding, encoding stays off.
        if (mStarted) {
            boolean encoding = mEncoding;
            stopSource(false);
            startSource();
            if (encoding) {
                enableEncoding();
            }
        }
    }

    public void takePhoto(SSZRecordCommon.SSZSnapshotListener listener, boolean needScale, boolean shouldRefocus) {
        // The listener is answered at once, on the calling thread, with null. A null listener
        // throws a NullPointerException.
        listener.onSnapshot(null);
    }

    public void takePhotoFromGL(SSZRecordCommon.SSZSnapshotListener listener, boolean inRecord) {
        listener.onSnapshot(null);
    }
}
