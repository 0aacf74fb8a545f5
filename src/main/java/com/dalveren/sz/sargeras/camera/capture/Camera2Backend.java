/*
 * Drives a camera through android.hardware.camera2. open reads the camera's characteristics into a
 * CameraCapabilities, makes an ImageReader of the session's capture size and asks the
 * CameraManager to open the camera. The device and the capture session arrive later, in callbacks
 * on the session's camera handler, and only once the session is configured is
 * session.applySettings called. apply builds a repeating record request from the settings asked
 * for and does nothing until both device and capture session exist. close frees session, device
 * and reader, and an onOpened that arrives for a reader since replaced or closed closes that
 * camera at once.
 */
package com.dalveren.sz.sargeras.camera.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspcamera.SSPCameraCaptureSize;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera through android.hardware.camera2: frames come from an ImageReader (YUV planes, one
 * after another) that a repeating request fills once the camera and its session are open.
 */
public class Camera2Backend implements CameraCaptureBackend {
    private static final String TAG = "Camera2Backend";
    private final CameraManager manager;
    private CameraDevice device;
    private CameraCaptureSession captureSession;
    private ImageReader reader;
    private CameraCharacteristics characteristics;

    public Camera2Backend(Context context) {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static List<SSPCameraCaptureSize> getCaptureSizes(CameraCharacteristics characteristics) {
        List<SSPCameraCaptureSize> sizes = new ArrayList<>();
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // The sizes listed are those the camera offers for SurfaceTexture output.
        Size[] outputs = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        if (outputs != null) {
            for (Size size : outputs) {
                sizes.add(new SSPCameraCaptureSize(size.getWidth(), size.getHeight()));
            }
        }
        return sizes;
    }

    @Override
    public String[] getCameraIds() {
        // An access failure gives an empty list, which SSPCameraCapture.init reports as having no
        // camera.
        try {
            return manager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean matchesPosition(String cameraId, int position) {
        try {
            Integer facing = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
            // A camera with no reported facing never matches; a front camera maps to 2 and any
            // other facing to 1.
            return facing != null && position == (facing == CameraMetadata.LENS_FACING_FRONT ? 2 : 1);
        } catch (CameraAccessException e) {
            return false;
        }
    }

    @Override
    public CameraCapabilities open(String cameraId, CameraSessionImpl session) throws CameraAccessException {
        // Kept for apply, which reads the active array size from it.
        characteristics = manager.getCameraCharacteristics(cameraId);
        CameraCapabilities capabilities = new CameraCapabilities();
        // Off is always offered; on, auto and torch are all added once the unit reports a flash.
        capabilities.flashModes.add(CameraCapabilities.FLASH_OFF);
        if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
            capabilities.flashModes.addAll(List.of(CameraCapabilities.FLASH_ON, CameraCapabilities.FLASH_AUTO,
                    CameraCapabilities.FLASH_TORCH));
        }
        int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Only the auto, continuous-video and off focus modes are taken; the camera's other modes
        // are ignored.
        for (int mode : afModes == null ? new int[0] : afModes) {
            if (mode == CameraMetadata.CONTROL_AF_MODE_AUTO) {
                capabilities.focusModes.add(CameraCapabilities.FOCUS_AUTO);
            } else if (mode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                capabilities.focusModes.add(CameraCapabilities.FOCUS_CONTINUOUS);
            } else if (mode == CameraMetadata.CONTROL_AF_MODE_OFF) {
                capabilities.focusModes.add(CameraCapabilities.FOCUS_LOCKED);
            }
        }
        capabilities.exposureModes.add(CameraCapabilities.MODE_CONTINUOUS);
        if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE))) {
            capabilities.exposureModes.add(CameraCapabilities.MODE_LOCKED);
        }
        capabilities.whiteBalanceModes.add(CameraCapabilities.MODE_CONTINUOUS);
        if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE))) {
            capabilities.whiteBalanceModes.add(CameraCapabilities.MODE_LOCKED);
        }
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A missing value counts as 1.0, which isZoomSupported reports as no zoom.
        capabilities.maxZoom = maxZoom == null ? 1.0f : maxZoom;
        // Sizes are recorded for every camera on the device. A CameraAccessException for any of
        // them ends open.
        for (String id : manager.getCameraIdList()) {
            capabilities.captureSizes.put(id, getCaptureSizes(manager.getCameraCharacteristics(id)));
        }
        // At most two images are held. acquireLatestImage below drops any older one that is still
        // waiting.
        reader = ImageReader.newInstance(session.captureWidth, session.captureHeight, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(imageReader -> {
            Image image = imageReader.acquireLatestImage();
            if (image != null) {
                byte[] data = toBytes(image);
                // The planes are copied before the image is closed, so its slot in the reader is
                // freed before the session handles the bytes.
                image.close();
                session.onFrameCaptured(data);
            }
        }, session.cameraHandler);
        // Remembered so that onOpened can tell whether this open is still the current one.
        final ImageReader openedReader = reader;
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                // close or a later open has replaced the reader, so this camera is no longer
                // wanted and is closed straight away.
                if (reader != openedReader) {
                    camera.close();
                    return;
                }
                device = camera;
                try {
                    // The reader's surface is the only output, and the repeating request from
                    // apply targets the same surface.
                    camera.createCaptureSession(Collections.singletonList(openedReader.getSurface()),
                            new CameraCaptureSession.StateCallback() {
                                @Override
                                public void onConfigured(CameraCaptureSession configured) {
                                    captureSession = configured;
                                    // apply returns early until captureSession is set, so the
                                    // settings and the repeating request can start only from here.
                                    session.applySettings();
                                }

                                @Override
                                public void onConfigureFailed(CameraCaptureSession failed) {
                                    SSPEditorLogger.e(TAG, "capture session not configured");
                                }
                            }, session.cameraHandler);
                } catch (CameraAccessException e) {
                    SSPEditorLogger.e(TAG, "create capture session failed: " + e);
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                camera.close();
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                SSPEditorLogger.e(TAG, "camera error " + error);
                camera.close();
            }
        }, session.cameraHandler);
        return capabilities;
    }

    private static byte[] toBytes(Image image) {
        // The planes' buffers are joined in plane order exactly as given, so any row padding or
        // interleaving in them stays in the bytes.
        int size = 0;
        for (Image.Plane plane : image.getPlanes()) {
            size += plane.getBuffer().remaining();
        }
        ByteBuffer data = ByteBuffer.allocate(size);
        for (Image.Plane plane : image.getPlanes()) {
            // put moves each plane buffer's position to its end, which is why every image is
            // copied only once.
            data.put(plane.getBuffer());
        }
        return data.array();
    }

    @Override
    public void apply(CameraCapabilities capabilities) {
        if (device == null || captureSession == null) {
            return;
        }
        try {
            // Each call builds a fresh request from all the settings, which replaces the repeating
            // request set before.
            CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            request.addTarget(reader.getSurface());
            int flash = capabilities.flashLightMode;
            // The flash stays on only for torch. On and auto work through the exposure mode, and
            // off uses plain auto-exposure.
            request.set(CaptureRequest.FLASH_MODE, flash == CameraCapabilities.FLASH_TORCH
                    ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
            request.set(CaptureRequest.CONTROL_AE_MODE, flash == CameraCapabilities.FLASH_ON
                    ? CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH : flash == CameraCapabilities.FLASH_AUTO
                    ? CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH : CameraMetadata.CONTROL_AE_MODE_ON);
            // Focus is set only for a supported mode, so the starting value of -1 leaves the
            // request's auto-focus mode as the template made it.
            if (capabilities.focusModes.contains(capabilities.focusMode)) {
                request.set(CaptureRequest.CONTROL_AF_MODE, capabilities.focusMode == CameraCapabilities.FOCUS_AUTO
                        ? CameraMetadata.CONTROL_AF_MODE_AUTO : capabilities.focusMode == CameraCapabilities.FOCUS_CONTINUOUS
                        ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CameraMetadata.CONTROL_AF_MODE_OFF);
            }
            request.set(CaptureRequest.CONTROL_AE_LOCK, capabilities.exposureMode == CameraCapabilities.MODE_LOCKED);
            request.set(CaptureRequest.CONTROL_AWB_LOCK, capabilities.whiteBalanceMode == CameraCapabilities.MODE_LOCKED);
            Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // Without an active array size, the regions and the zoom crop are all skipped.
            if (active != null) {
                request.set(CaptureRequest.CONTROL_AF_REGIONS, toRegions(active, capabilities.focusPoint));
                request.set(CaptureRequest.CONTROL_AE_REGIONS, toRegions(active, capabilities.exposurePoint));
                // A zoom below 1 counts as 1. A 4000x3000 array at zoom 2 gives a 2000x1500 crop
                // at left 1000, top 750.
                int cropWidth = (int) (active.width() / Math.max(1.0f, capabilities.zoom));
                int cropHeight = (int) (active.height() / Math.max(1.0f, capabilities.zoom));
                int left = (active.width() - cropWidth) / 2;
                int top = (active.height() - cropHeight) / 2;
                request.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + cropWidth, top + cropHeight));
            }
            if (capabilities.captureFps > 0) {
                // The rate is truncated to a fixed range, so 29.97 gives 29..29; a rate of 0
                // leaves the range to the template.
                int fps = (int) capabilities.captureFps;
                request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(fps, fps));
            }
            // This key sets only the orientation recorded for JPEG output.
            request.set(CaptureRequest.JPEG_ORIENTATION, capabilities.sensorRotation);
            captureSession.setRepeatingRequest(request.build(), null, null);
        } catch (CameraAccessException | IllegalStateException e) {
            SSPEditorLogger.e(TAG, "apply settings failed: " + e);
        }
    }

    private static MeteringRectangle[] toRegions(Rect active, float[] point) {
        if (point == null) {
            return null;
        }
        // The point is scaled to active-array pixels. half is a twentieth of the width and at
        // least 1, so a width of 4000 gives a 400x400 box; only its left and top are clamped, to
        // 0.
        int x = (int) (point[0] * active.width());
        int y = (int) (point[1] * active.height());
        int half = Math.max(1, active.width() / 20);
        return new MeteringRectangle[]{new MeteringRectangle(Math.max(0, x - half), Math.max(0, y - half),
                2 * half, 2 * half, MeteringRectangle.METERING_WEIGHT_MAX)};
    }

    @Override
    public void close() {
        // The session is closed first, then the device, then the reader. Clearing reader also
        // makes a pending onOpened close its camera.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
