package com.dalveren.sz.mediasdk.live.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.os.Looper;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy;
import com.dalveren.sz.mediaeffect.entity.BeautyEffectInfo;
import com.dalveren.sz.mediasdk.camera.ExposureFocusManager;
import com.dalveren.sz.mediasdk.live.camera.config.CameraConfig;
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore;
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor;
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue;
import com.dalveren.sz.mediasdk.live.camera.monitor.CameraMonitorListener;
import com.dalveren.sz.mediasdk.live.pub.CameraControllerImpl;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig;
import com.dalveren.sz.sspcamera.SSPCameraView;

/**
 * The live page's camera: its core over the live camera controller, set up from the config; or, made
 * from a camera config, its core over a processor on the camera engine, whose work runs in order on
 * the camera's own thread. A released camera gets a new processor when it is recovered.
 */
public class LiveCamera {
    private static final String TAG = "SSZCameraWrapper";
    public static IAFz3z perfEntry;

    public final CameraCore cameraCore;
    public Context context;
    public CameraConfig cameraConfig;
    public EffectStrategy strategy;
    public CameraMonitorListener callback;
    public SSPCameraView previewView;
    public CameraTaskQueue renderHandler;
    public volatile CameraProcessor cameraProcessor;
    public boolean hasReleaseCamera;
    public boolean cameraAlive = true;
    public int releaseCount;

    public LiveCamera(LiveConfig config) {
        cameraCore = new CameraCore(new CameraControllerImpl());
        cameraCore.init(config);
    }

    public LiveCamera(Context context, CameraConfig config, EffectStrategy strategy, CameraMonitorListener callback) {
        this.context = context;
        this.cameraConfig = config != null ? config : new CameraConfig();
        this.strategy = strategy;
        this.callback = callback;
        HandlerThread thread = new HandlerThread("live_camera");
        thread.start();
        Looper looper = thread.getLooper();
        renderHandler = new CameraTaskQueue(looper != null ? looper : Looper.getMainLooper());
        cameraCore = new CameraCore(this, renderHandler);
        cameraProcessor = new CameraProcessor(context, cameraConfig, null, renderHandler, callback);
        cameraProcessor.setLiveCamera(this);
    }

    public CameraProcessor getProcessor() {
        return cameraProcessor;
    }

    public CameraProcessor getEffectStrategy() {
        return cameraProcessor;
    }

    /** Runs the task on the camera's thread, after the work already asked of it. */
    public void postTask(Runnable task, String name) {
        MediaLogger.debug(TAG, "task " + name);
        if (renderHandler != null) {
            renderHandler.post(task);
        }
    }

    public void runTask(Runnable task, String name) {
        postTask(task, name);
    }

    public void enqueueTask(Runnable task, String name) {
        postTask(task, name);
    }

    public void dispatchTask(Runnable task, String name) {
        postTask(task, name);
    }

    public void dispatchRenderTask(Runnable task, String name) {
        postTask(task, name);
    }

    public void execute(Runnable task, String name) {
        postTask(task, name);
    }

    public void enqueue(Runnable task, String name) {
        postTask(task, name);
    }

    /** The side in use, as the camera API tells it. */
    public int getCameraFace() {
        CameraProcessor processor = cameraProcessor;
        int facing = processor != null ? processor.getLiveConfig().getFacing() : cameraConfig.getFacing();
        return facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public int currentFacing() {
        return getCameraFace();
    }

    public SSPCameraChromaMattingConfig getChromaMattingConfig() {
        CameraProcessor processor = cameraProcessor;
        return processor != null ? processor.getChromaMattingConfig() : null;
    }

    public void setBeauty(BeautyEffectInfo info) {
        postTask(new BeautyTask(this, info), "setBeauty");
    }

    /** Focus and exposure at a point of the preview (shares of its size). */
    public void focus(float x, float y) {
        CameraProcessor processor = cameraProcessor;
        ExposureFocusManager manager = processor != null ? processor.getExposureFocusManager() : null;
        if (manager != null) {
            manager.focus(x, y);
        }
    }
}
