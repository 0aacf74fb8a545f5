package com.dalveren.sz.sargeras.camera;

import android.content.Context;

import com.dalveren.sz.sargeras.camera.capture.Camera1Backend;
import com.dalveren.sz.sargeras.camera.capture.Camera2Backend;
import com.dalveren.sz.sargeras.camera.capture.CameraCaptureBackend;
import com.dalveren.sz.sargeras.camera.capture.CameraController;
import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;
import com.dalveren.sz.sargeras.camera.capture.CameraThreadHolder;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspcamera.SSPCameraConfig;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

/**
 * The camera capture of the camera engine: a session on its own camera thread whose frames go to
 * the engine's native pipeline. Until init finds a camera there is no session.
 */
public class SSPCameraCapture {
    private static final String TAG = "SSPCameraCapture";
    /** Capture sizes by the config's capture resolution. */
    private static final int[][] CAPTURE_SIZES = {{1920, 1080}, {1280, 720}, {960, 540}, {640, 480}};

    protected final Context context;
    public CameraController cameraController;
    public CameraCaptureBackend backend;
    public CameraThreadHolder mThreadHolder;
    public SSPCameraEventListener cameraEventListener;
    /** Whether the captured picture is mirrored; a front camera's unmirrored taps are flipped. */
    public boolean mirrorCapture;
    public float maxZoom = Float.MAX_VALUE;
    public float captureFps;
    /** SSPCameraDevicePosition of the camera in use. */
    public volatile int devicePosition;

    public SSPCameraCapture(Context context) {
        this.context = context;
    }

    public int getDevicePosition() {
        return devicePosition;
    }

    /**
     * The backend follows the config's camera version (2: camera2, else the older camera API); the
     * camera is the first at the config's position, else the first one there is.
     */
    public void init(SSPCameraGorribal gorribal, SSPCameraConfig config) {
        captureFps = config.getCaptureFPS();
        maxZoom = config.getMaxZoomFactor();
        devicePosition = config.getCameraDevicePosition();
        backend = config.getCameraVersion() == 2 ? new Camera2Backend(context) : new Camera1Backend();
        String[] cameraIds = backend.getCameraIds();
        if (cameraIds.length == 0) {
            SSPEditorLogger.e(TAG, "no camera on this device");
            return;
        }
        String cameraId = cameraIds[0];
        for (String id : cameraIds) {
            if (backend.matchesPosition(id, devicePosition)) {
                cameraId = id;
                break;
            }
        }
        devicePosition = backend.matchesPosition(cameraId, 2) ? 2 : 1;
        if (mThreadHolder == null) {
            mThreadHolder = new CameraThreadHolder();
        }
        int[] size = CAPTURE_SIZES[Math.max(0, Math.min(CAPTURE_SIZES.length - 1, config.getCaptureResolution()))];
        cameraController = new CameraSessionImpl(context, backend, mThreadHolder.handler, cameraId, size[0], size[1],
                captureFps, gorribal);
    }

    public void start() {
        if (cameraController != null) {
            ((CameraSessionImpl) cameraController).eventListener = cameraEventListener;
            cameraController.start();
        }
    }

    public void stop() {
        if (cameraController != null) {
            cameraController.stop();
        }
    }
}
