/*
 * Drives a camera through android.hardware.Camera. open opens a camera by its index, gathers what
 * its parameters support into a CameraCapabilities, sets the session's capture size and starts a
 * preview whose callback hands each frame to the session. apply turns the settings asked for back
 * into Camera.Parameters, and close removes the callback, stops the preview and frees the camera
 * and the texture. open sets the camera and texture fields and close clears them, so apply does
 * nothing while no camera is open.
 */
package com.dalveren.sz.sargeras.camera.capture;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.dalveren.sz.sspcamera.SSPCameraCaptureSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera through android.hardware.Camera: ids are camera indexes, frames come from the preview
 * callback (NV21) while the preview runs into an off-screen texture.
 */
@SuppressWarnings("deprecation")
public class Camera1Backend implements CameraCaptureBackend {
    private Camera camera;
    private SurfaceTexture texture;

    /**
     * Ids are the decimal strings made by getCameraIds. A string that is not a number throws
     * NumberFormatException.
     */
    public static int getCameraIndex(String cameraId) {
        return Integer.parseInt(cameraId);
    }

    public static List<SSPCameraCaptureSize> toCaptureSizes(List<Camera.Size> sizes) {
        List<SSPCameraCaptureSize> captureSizes = new ArrayList<>();
        // A null list from the camera gives an empty list.
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                captureSizes.add(new SSPCameraCaptureSize(size.width, size.height));
            }
        }
        return captureSizes;
    }

    @Override
    public String[] getCameraIds() {
        // The ids are "0" up to one less than the camera count.
        String[] ids = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(i);
        }
        return ids;
    }

    @Override
    public boolean matchesPosition(String cameraId, int position) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraIndex(cameraId), info);
        // Front-facing maps to position 2 and every other facing to 1.
        return position == (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2 : 1);
    }

    @Override
    public CameraCapabilities open(String cameraId, CameraSessionImpl session) throws IOException {
        // Camera.open throws a RuntimeException when the camera cannot be opened, and open then
        // ends before any field other than camera is set.
        camera = Camera.open(getCameraIndex(cameraId));
        Camera.Parameters parameters = camera.getParameters();
        CameraCapabilities capabilities = new CameraCapabilities();
        // Only the modes the camera reports are added, so apply later skips any mode that is
        // missing from these sets.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null) {
            addIf(capabilities.flashModes, flashModes, Camera.Parameters.FLASH_MODE_OFF, CameraCapabilities.FLASH_OFF);
            addIf(capabilities.flashModes, flashModes, Camera.Parameters.FLASH_MODE_ON, CameraCapabilities.FLASH_ON);
            addIf(capabilities.flashModes, flashModes, Camera.Parameters.FLASH_MODE_AUTO, CameraCapabilities.FLASH_AUTO);
            addIf(capabilities.flashModes, flashModes, Camera.Parameters.FLASH_MODE_TORCH, CameraCapabilities.FLASH_TORCH);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            addIf(capabilities.focusModes, focusModes, Camera.Parameters.FOCUS_MODE_AUTO, CameraCapabilities.FOCUS_AUTO);
            addIf(capabilities.focusModes, focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, CameraCapabilities.FOCUS_CONTINUOUS);
            addIf(capabilities.focusModes, focusModes, Camera.Parameters.FOCUS_MODE_FIXED, CameraCapabilities.FOCUS_LOCKED);
        }
        // Continuous exposure is always offered; locked is offered only when the camera supports
        // the lock.
        capabilities.exposureModes.add(CameraCapabilities.MODE_CONTINUOUS);
        if (parameters.isAutoExposureLockSupported()) {
            capabilities.exposureModes.add(CameraCapabilities.MODE_LOCKED);
        }
        capabilities.whiteBalanceModes.add(CameraCapabilities.MODE_CONTINUOUS);
        if (parameters.isAutoWhiteBalanceLockSupported()) {
            capabilities.whiteBalanceModes.add(CameraCapabilities.MODE_LOCKED);
        }
        List<Integer> ratios = parameters.isZoomSupported() ? parameters.getZoomRatios() : null;
        if (ratios != null && !ratios.isEmpty()) {
            // Zoom ratios are percentages in ascending order, so the last one is the maximum; 400
            // gives 4.0.
            capabilities.maxZoom = ratios.get(ratios.size() - 1) / 100f;
        }
        // Only this camera's sizes are recorded, under its own id.
        capabilities.captureSizes.put(cameraId, toCaptureSizes(parameters.getSupportedPreviewSizes()));
        // setParameters throws a RuntimeException if this size is not among the camera's preview
        // sizes.
        parameters.setPreviewSize(session.captureWidth, session.captureHeight);
        camera.setParameters(parameters);
        // The preview needs a target even though frames are taken from the callback. The texture
        // is never drawn.
        texture = new SurfaceTexture(0);
        camera.setPreviewTexture(texture);
        camera.setPreviewCallback((data, unused) -> session.onFrameCaptured(data));
        camera.startPreview();
        return capabilities;
    }

    private static void addIf(java.util.Set<Integer> modes, List<String> supported, String mode, int value) {
        if (supported.contains(mode)) {
            modes.add(value);
        }
    }

    @Override
    public void apply(CameraCapabilities capabilities) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The array order matches FLASH_OFF to FLASH_TORCH (0 to 3). The contains test keeps the
        // index in range and skips modes the camera lacks.
        String[] flash = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH};
        if (capabilities.flashModes.contains(capabilities.flashLightMode)) {
            parameters.setFlashMode(flash[capabilities.flashLightMode]);
        }
        // The array order matches FOCUS_AUTO to FOCUS_LOCKED. The starting focusMode of -1 is
        // never in the set, so focus is left alone until one is chosen.
        String[] focus = {Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                Camera.Parameters.FOCUS_MODE_FIXED};
        if (capabilities.focusModes.contains(capabilities.focusMode)) {
            parameters.setFocusMode(focus[capabilities.focusMode]);
        }
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(capabilities.exposureMode == CameraCapabilities.MODE_LOCKED);
        }
        if (parameters.isAutoWhiteBalanceLockSupported()) {
            parameters.setAutoWhiteBalanceLock(capabilities.whiteBalanceMode == CameraCapabilities.MODE_LOCKED);
        }
        // Areas are set only when the camera takes them. A null point passes null, which hands the
        // choice of area back to the camera.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(toAreas(capabilities.focusPoint));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(toAreas(capabilities.exposurePoint));
        }
        if (parameters.isZoomSupported()) {
            List<Integer> ratios = parameters.getZoomRatios();
            // Picks the largest zoom step that is not above the requested zoom. With ratios 100,
            // 150, 200 and zoom 1.8, the target is 180, so index 1 (150) is chosen.
            int index = 0;
            while (index + 1 < ratios.size() && ratios.get(index + 1) <= capabilities.zoom * 100) {
                index++;
            }
            parameters.setZoom(index);
        }
        // Fps ranges are given in thousandths, so 30 fps becomes 30000. The first range that holds
        // it is used, and if none does the rate is left unchanged.
        int fps = (int) (capabilities.captureFps * 1000);
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        for (int[] range : ranges == null ? Collections.<int[]>emptyList() : ranges) {
            if (range[0] <= fps && fps <= range[1]) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                break;
            }
        }
        // This is the rotation recorded for still pictures.
        parameters.setRotation(capabilities.sensorRotation);
        camera.setParameters(parameters);
        // A focus sweep is started only after the new parameters are set, and only when there is a
        // point and auto focus is on.
        if (capabilities.focusPoint != null && capabilities.focusMode == CameraCapabilities.FOCUS_AUTO) {
            camera.autoFocus(null);
        }
    }

    /**
     * A normalised point becomes a small area around it in the camera's -1000..1000 space.
     */
    private static List<Camera.Area> toAreas(float[] point) {
        if (point == null) {
            return null;
        }
        // Maps 0..1 onto -1000..1000, so 0.5 gives 0 and 0.25 gives -500. The 200-wide box around
        // it is clipped to the bounds, with the largest weight, 1000.
        int x = (int) (point[0] * 2000 - 1000);
        int y = (int) (point[1] * 2000 - 1000);
        Rect rect = new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100),
                Math.min(1000, x + 100), Math.min(1000, y + 100));
        return Collections.singletonList(new Camera.Area(rect, 1000));
    }

    @Override
    public void close() {
        if (camera != null) {
            // The callback is removed before the preview stops, so no frame reaches the session
            // while the camera is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }
}
