package com.dalveren.sz.yasea.contract;

import android.graphics.RectF;
import android.view.View;

import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.TakePictureCallback;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.capture.IAudioDataCallback;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;

/**
 * A camera source of the push: a view source with its preview view, camera controls, snapshots,
 * and the push and video settings it follows. Camera positions are 0 none, 1 back, 2 front.
 */
public interface SSZBaseSource extends SSZViewSource {

    /** A filter a source runs on its frames before they are encoded. */
    interface SSZPushExternFilter {
    }

    View getRendererView();

    void setRenderRotation(int renderRotation);

    void setVisibility(int visibility);

    void setmPushSourceRenderCallback(SSZPushSource.PushSourceRenderCallback callback);

    boolean setFlashMode(String mode);

    boolean turnOnFlashLight(boolean on);

    void capture(SSZRecordCommon.SSZSnapshotListener listener, boolean noriginal, boolean silent);

    /** A source that reads no picture from GL takes its plain snapshot. */
    default void captureFromGL(SSZRecordCommon.SSZSnapshotListener listener, boolean noriginal) {
        capture(listener, noriginal, true);
    }

    void setExternFilter(SSZPushExternFilter externFilter);

    boolean setFilter(SSZLivePushConfig config);

    boolean setFilterParameter(SSZFilterParameter params);

    /** A source without effects keeps none. */
    default void setEffectPath(String factoryName, boolean isClassType) {
    }

    boolean setMirror(boolean isMirror);

    int getCameraPosition();

    int getMaxZoom();

    void setConfig(SSZLivePushConfig config);

    void setUpFixConfig(SSZLivePushConfig config);

    void setVideoConfig(SSZVideoConfig config);

    void updateVideoConfig(SSZVideoConfig config);

    void setCodecColorType(int type);

    void disableCaptureTimestamp(boolean isDisable);

    int getCameraFps();

    boolean handleFocusMetering(float x, float y);

    void switchCamera();

    boolean isFrontCamera();

    boolean setZoom(int zoom);

    void handleZoom(int scale);

    void setExposureCompensation(float compensation);

    void takePictureInArea(RectF rect, TakePictureCallback callback);

    void setMonitor(SSZSourceMonitor monitor);

    void setAudioDataCallback(IAudioDataCallback callback);

    void setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper);

    void setPushVideoConfigChangedCallback(SSZPushSource.PushVideoConfigChangedCallback callback);

    void disableContentDelayReport(boolean disable);

    void disableUnsharpSeiEncode(boolean disable);

    CameraController getCameraContext();

    void releaseCamera();

    void recoverCamera();

    @Override
    default void disableAudioEchoCancell(boolean disableAudioEchoCancell, boolean disableAudioPlayRestart,
                                         int restartIntervalMs) {
        ViewSourceDefaults.disableAudioEchoCancell(this, disableAudioEchoCancell, disableAudioPlayRestart,
                restartIntervalMs);
    }

    @Override
    default boolean playSound(String path) {
        return ViewSourceDefaults.playSound(this, path);
    }
}
