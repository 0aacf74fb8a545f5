package com.dalveren.sz.yasea.contract;

import android.graphics.Bitmap;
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

    /**
     * A filter a source runs on its frames before they are encoded: set up on the source's GL
     * thread (again, after a destroy, when the GL context changes), it renders a YUV camera frame
     * into a texture and answers the texture's id.
     */
    interface SSZPushExternFilter {
        void onInit(boolean isReinit, int width, int height);

        int onRender(int textureId, int textureWidth, int textureHeight, int textureFormat, int flags,
                     byte[] yuvData, int yuvWidth, int yuvHeight, int yuvFormat, int rotate,
                     boolean isFrontCamera);

        void onDestroy(boolean isReinit);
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

    int getMaxZoom();

    void setConfig(SSZLivePushConfig config);

    void setUpFixConfig(SSZLivePushConfig config);

    void setVideoConfig(SSZVideoConfig config);

    void updateVideoConfig(SSZVideoConfig config);

    int getCameraFps();

    boolean handleFocusMetering(float x, float y);

    void switchCamera();

    boolean isFrontCamera();

    boolean setZoom(int zoom);

    void handleZoom(int scale);

    void setExposureCompensation(float compensation);

    void setMonitor(SSZSourceMonitor monitor);

    void setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper);

    /*
     * What a source without the newer camera controls does (the GL camera sources): a flagged
     * pause or resume is the plain one, the camera is released and recovered by stopping and
     * starting the source, the position follows the side, and a picture in an area is cut from its
     * snapshot. It has no camera controller, takes its colour format from the push callback, and
     * stamps no capture time, reports no content delay, encodes no unsharp SEI, captures no sound
     * and tells no video config change, so those settings are ignored.
     */

    @Override
    default boolean pause(int pauseFlag) {
        return ViewSourceDefaults.pause(this, pauseFlag);
    }

    @Override
    default boolean resume(int resumeFlag) {
        return ViewSourceDefaults.resume(this, resumeFlag);
    }

    @Override
    default void notifyVideoCacheState(int state) {
        ViewSourceDefaults.notifyVideoCacheState(this, state);
    }

    default void releaseCamera() {
        stopSource(false);
    }

    default void recoverCamera() {
        startSource();
    }

    default int getCameraPosition() {
        return isFrontCamera() ? 2 : 1;
    }

    /** The area is given as shares of the picture; the result code is -1 when no picture is cut. */
    default void takePictureInArea(RectF rect, TakePictureCallback callback) {
        capture(snapshot -> {
            TakePictureCallback.TakePictureResult result = new TakePictureCallback.TakePictureResult();
            Bitmap picture = null;
            try {
                int left = (int) (snapshot.getWidth() * rect.left);
                int top = (int) (snapshot.getHeight() * rect.top);
                picture = Bitmap.createBitmap(snapshot, left, top,
                        Math.min((int) (snapshot.getWidth() * rect.width()), snapshot.getWidth() - left),
                        Math.min((int) (snapshot.getHeight() * rect.height()), snapshot.getHeight() - top));
                result.message = "success";
            } catch (Throwable e) {
                result.code = -1;
                result.message = "takePictureInArea failed:" + e;
            }
            callback.takePictureResult(picture, result);
        }, false, false);
    }

    default CameraController getCameraContext() {
        return null;
    }

    default void setCodecColorType(int type) {
    }

    default void disableCaptureTimestamp(boolean isDisable) {
    }

    default void disableContentDelayReport(boolean disable) {
    }

    default void disableUnsharpSeiEncode(boolean disable) {
    }

    default void setAudioDataCallback(IAudioDataCallback callback) {
    }

    default void setPushVideoConfigChangedCallback(SSZPushSource.PushVideoConfigChangedCallback callback) {
    }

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
