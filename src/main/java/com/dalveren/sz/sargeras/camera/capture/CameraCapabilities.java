package com.dalveren.sz.sargeras.camera.capture;

import com.dalveren.sz.sargeras.camera.data.SSPCameraZoomRange;
import com.dalveren.sz.sspcamera.SSPCameraCaptureSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the open camera can do, as its backend found it, and the settings asked of it. The camera
 * tasks change the settings on the camera thread and have the session apply them; the capture
 * rate and sensor rotation are kept for the next time the settings are applied.
 */
public class CameraCapabilities {
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_TORCH = 3;
    public static final int FOCUS_AUTO = 0;
    public static final int FOCUS_CONTINUOUS = 1;
    public static final int FOCUS_LOCKED = 2;
    /** Exposure and white balance modes. */
    public static final int MODE_CONTINUOUS = 0;
    public static final int MODE_LOCKED = 1;

    final Set<Integer> flashModes = new HashSet<>();
    final Set<Integer> focusModes = new HashSet<>();
    final Set<Integer> exposureModes = new HashSet<>();
    final Set<Integer> whiteBalanceModes = new HashSet<>();
    final Map<String, List<SSPCameraCaptureSize>> captureSizes = new HashMap<>();
    float maxZoom = 1.0f;

    int flashLightMode = FLASH_OFF;
    int focusMode = -1;
    int exposureMode = MODE_CONTINUOUS;
    int whiteBalanceMode = MODE_CONTINUOUS;
    float zoom = 1.0f;
    /** Normalised (0..1) points of interest, null for the whole picture. */
    float[] focusPoint;
    float[] exposurePoint;
    int sensorRotation;
    float captureFps;
    int renderFrameCount;

    public int getFlashLightMode() {
        return flashLightMode;
    }

    public boolean supportsFocus() {
        return focusModes.contains(FOCUS_AUTO);
    }

    public Set<Integer> getSupportedExposureModes() {
        return new HashSet<>(exposureModes);
    }

    public Set<Integer> getSupportedFocusModes() {
        return new HashSet<>(focusModes);
    }

    public Set<Integer> getSupportedWhiteBalanceModes() {
        return new HashSet<>(whiteBalanceModes);
    }

    public SSPCameraZoomRange getZoomRange() {
        SSPCameraZoomRange range = new SSPCameraZoomRange();
        range.max = maxZoom;
        return range;
    }

    public boolean isZoomSupported() {
        return maxZoom > 1.0f;
    }

    public List<SSPCameraCaptureSize> getCaptureSizes(String cameraId) {
        List<SSPCameraCaptureSize> sizes = captureSizes.get(cameraId);
        return sizes == null ? new ArrayList<>(0) : sizes;
    }

    public int getRenderFrameCount() {
        return renderFrameCount;
    }

    public void setSensorRotation(int sensorRotation) {
        this.sensorRotation = sensorRotation;
    }

    /**
     * The capture size is that of the running capture; the rate is bounded by what the camera
     * gives at it, which the backend chooses when it applies the settings.
     */
    public void setCaptureFps(float captureFps, int captureWidth, int captureHeight) {
        this.captureFps = captureFps;
    }
}
