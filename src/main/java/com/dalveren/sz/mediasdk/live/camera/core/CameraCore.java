/*
 * CameraCore stands between a camera controller and one CameraStateCallback. init registers it as
 * the controller's callback, and each callback method forwards to whichever callback is set at
 * that moment. The device manager's control list is shared as modules, and the constructor puts
 * setEffectMode in it under the effect kind, so a mode sent to that control flips effectsRunning.
 * The second constructor has no controller and is tied to a live camera and its task queue
 * instead. Its getCamera reads the live camera's current processor, which setMirror changes.
 */
package com.dalveren.sz.mediasdk.live.camera.core;

import android.opengl.EGLContext;
import android.util.SparseArray;

import com.appsflyer.internal.interfaces.IAFz3z;

import com.dalveren.sz.mediasdk.event.FirstFrameEvent;
import com.dalveren.sz.mediasdk.live.camera.LiveCamera;
import com.dalveren.sz.mediasdk.live.camera.icamera.ICameraControl;
import com.dalveren.sz.mediasdk.live.camera.output.CameraOutputFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import org.greenrobot.eventbus.EventBus;

/**
 * The live camera's core: drives the camera controller, hands its events to the callback set and
 * posts a FirstFrameEvent on its first frame. Its effect control (kind 3) starts (1017) and stops
 * (1018) the effect stage; no effect renderer is in the build, so frames pass unchanged. Made for a
 * live camera on the camera engine, it drives the camera's processor through the camera's queue.
 */
public class CameraCore implements CameraStateCallback {
    public static final int MODE_EFFECTS_START = 1017;
    public static final int MODE_EFFECTS_STOP = 1018;

    public final CameraController controller;
    public final CameraDeviceManager deviceManager = new CameraDeviceManager();
    public volatile CameraStateCallback callback;
    public volatile boolean effectsRunning;
    public static IAFz3z perfEntry;
    public final SparseArray<ICameraControl> modules = deviceManager.cameraList;
    private LiveCamera liveCamera;
    public CameraTaskQueue taskQueue;

    public CameraCore(CameraController controller) {
        this.controller = controller;
        // The method reference becomes the control's setMode, so handleCommand(1017) on
        // modules.get(3) ends in setEffectMode.
        deviceManager.cameraList.put(CameraDeviceManager.EFFECT_CONTROL, this::setEffectMode);
    }

    public CameraCore(LiveCamera liveCamera, CameraTaskQueue taskQueue) {
        // The controller is null on this path, so init and its callback registration need a core
        // built with a controller.
        this((CameraController) null);
        this.liveCamera = liveCamera;
        this.taskQueue = taskQueue;
    }

    /** The live camera's current processor on the camera engine. */
    public CameraProcessor getCamera() {
        return liveCamera != null ? liveCamera.cameraProcessor : null;
    }

    /** Mirrors the streamed picture. */
    public void setMirror(boolean mirror) {
        CameraProcessor processor = getCamera();
        // With no processor, or no streaming config, nothing happens. Otherwise the flag is set
        // and pushed to the engine at once.
        if (processor != null && processor.getStreamingConfig() != null) {
            processor.getStreamingConfig().mirror = mirror;
            processor.refreshStreaming();
        }
    }

    public void init(LiveConfig config) {
        // The callback is registered before init, so the controller already has it when init runs.
        controller.setCameraCallback(this);
        controller.init(config);
    }

    private void setEffectMode(int mode) {
        // Codes other than 1017 and 1018 leave effectsRunning as it was, but are still logged.
        if (mode == MODE_EFFECTS_START) {
            effectsRunning = true;
        } else if (mode == MODE_EFFECTS_STOP) {
            effectsRunning = false;
        }
        Logger2.d("CameraCore", "effect mode " + mode + ", running " + effectsRunning);
    }

    @Override
    public void onCameraFrameAvailable(CameraOutputFrame outputFrame) {
        // The volatile callback is read once into a local, so if another thread clears it between
        // the check and the call, no call is made on null.
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraFrameAvailable(outputFrame);
    }

    @Override
    public void onCameraFirstFrameAvailable() {
        // The FirstFrameEvent is posted on the default bus before the callback, whether or not a
        // callback is set.
        EventBus.getDefault().post(new FirstFrameEvent());
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraFirstFrameAvailable();
    }

    @Override
    public void onCameraOpenFailed() {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraOpenFailed();
    }

    @Override
    public void onCameraOpenSuccess(boolean front) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraOpenSuccess(front);
    }

    @Override
    public void onCameraStreamingInit(EGLContext context) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraStreamingInit(context);
    }

    @Override
    public void onCameraAudioFrameAvailable(SSZCameraAudioFrame audioFrame) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraAudioFrameAvailable(audioFrame);
    }

    @Override
    public void onCameraSwitchSuccess(boolean mirror) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraSwitchSuccess(mirror);
    }

    @Override
    public void onCameraBGMPlayEvent(SSZMediaCameraBGMPlayerEvent bgmPlayerEvent) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraBGMPlayEvent(bgmPlayerEvent);
    }

    @Override
    public void onCameraAudioCaptureError(int errType, String errMsg) {
        CameraStateCallback cb = callback;
        if (cb != null) cb.onCameraAudioCaptureError(errType, errMsg);
    }
}
