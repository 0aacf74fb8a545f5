package com.dalveren.sz.sargeras.camera.capture;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;
import com.dalveren.sz.sargeras.event.SSPESargerasMetricStats;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspcamera.SSPCameraCaptureSize;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture session of one camera: opens it through its backend on the camera thread, keeps
 * its capabilities and stats while it is open, and hands each captured frame (media type 1) to the
 * capturer listener, the engine's native pipeline.
 */
public class CameraSessionImpl implements CameraController {
    private static final String TAG = "CameraSessionImpl";

    public final Context context;
    public final CameraCaptureBackend backend;
    public final Handler cameraHandler;
    public final int captureWidth;
    public final int captureHeight;
    /** Set while the camera is open. */
    public volatile CameraCapabilities capabilities;
    public SSPESargerasMetricStats.Camera cameraStats;
    /** The camera's stats over a recording, made by the first recording. */
    public SSPESargerasMetricStats.Camera recordCameraStats;
    /** True while a recording takes the frames. */
    public volatile boolean isIntercepting;
    public String cameraId;
    public SSPCameraEventListener eventListener;
    private final SSPCameraCapturerListener capturerListener;
    private final float captureFps;

    public CameraSessionImpl(Context context, CameraCaptureBackend backend, Handler cameraHandler, String cameraId,
                             int captureWidth, int captureHeight, float captureFps, SSPCameraCapturerListener capturerListener) {
        this.context = context;
        this.backend = backend;
        this.cameraHandler = cameraHandler;
        this.cameraId = cameraId;
        this.captureWidth = captureWidth;
        this.captureHeight = captureHeight;
        this.captureFps = captureFps;
        this.capturerListener = capturerListener;
    }

    @Override
    public void start() {
        cameraHandler.post(this::open);
    }

    @Override
    public void stop() {
        cameraHandler.post(this::close);
    }

    /**
     * A camera that fails to open is reported as error -11001; the listener hears that the
     * capture did not start.
     */
    void open() {
        if (capabilities != null) {
            return;
        }
        try {
            CameraCapabilities opened = backend.open(cameraId, this);
            opened.captureFps = captureFps;
            cameraStats = new SSPESargerasMetricStats.Camera();
            cameraStats.targetFps = (int) captureFps;
            cameraStats.resolution = new SSPESargerasMetricStats.Resolution();
            cameraStats.resolution.width = captureWidth;
            cameraStats.resolution.height = captureHeight;
            capabilities = opened;
            backend.apply(opened);
            if (capturerListener != null) {
                capturerListener.onCapturerStarted(true);
            }
        } catch (Exception e) {
            SSPEditorLogger.e(TAG, "open camera " + cameraId + " failed: " + e);
            backend.close();
            capabilities = null;
            DraftBoxNativeLoader.reportError(-11001, "open camera failed", eventListener);
            if (capturerListener != null) {
                capturerListener.onCapturerStarted(false);
            }
        }
    }

    void close() {
        if (capabilities == null) {
            return;
        }
        backend.close();
        capabilities = null;
        if (capturerListener != null) {
            capturerListener.onCapturerStopped();
        }
    }

    /**
     * Re-applies the settings after a task changed them; nothing while the camera is closed.
     */
    public void applySettings() {
        CameraCapabilities current = capabilities;
        if (current != null) {
            backend.apply(current);
        }
    }

    /**
     * Closes the open camera and opens the given one; true once it is open.
     */
    public boolean switchTo(String newCameraId) {
        close();
        cameraId = newCameraId;
        open();
        return capabilities != null;
    }

    public void clearFocusRegion() {
        CameraCapabilities current = capabilities;
        if (current != null) {
            current.focusPoint = null;
            applySettings();
        }
    }

    public void clearExposureRegion() {
        CameraCapabilities current = capabilities;
        if (current != null) {
            current.exposurePoint = null;
            applySettings();
        }
    }

    public void setZoom(float zoom) {
        CameraCapabilities current = capabilities;
        if (current != null) {
            current.zoom = Math.max(1.0f, Math.min(zoom, current.maxZoom));
            applySettings();
        }
    }

    /**
     * Called by the backend for each captured frame.
     */
    public void onFrameCaptured(byte[] data) {
        CameraCapabilities current = capabilities;
        if (current != null) {
            current.renderFrameCount++;
        }
        if (capturerListener != null) {
            capturerListener.onFrameCaptured(new SSPCameraMediaFrame(1, data));
        }
    }

    /**
     * The sizes of the first list that the second also holds, in the first list's order.
     */
    public List<SSPCameraCaptureSize> intersectCaptureSizes(List<SSPCameraCaptureSize> sizes, List<SSPCameraCaptureSize> others) {
        List<SSPCameraCaptureSize> common = new ArrayList<>();
        for (SSPCameraCaptureSize size : sizes) {
            if (others.contains(size) && !common.contains(size)) {
                common.add(size);
            }
        }
        return common;
    }
}
