package com.dalveren.sz.yasea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.dalveren.sz.yasea.capture.IRenderCallback;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.entity.SSZMediaVideoRenderFrame;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

/**
 * The GL camera source's camera (android.hardware.Camera): opens the set camera, else the first of
 * the wanted side, previews into the source's texture and runs the torch, flash, zoom, tap focus
 * and metering, exposure and still pictures. The preview size is the camera size closest in shape
 * to the push size (preview size strategy 1: to the view's size) and the smallest of that shape
 * that covers it, at most 1280x720 on a low device (PerformanceDetection 0), else 1920x1080; the
 * picture size is the largest of the preview's shape (picture size strategy 1: the largest). Camera
 * mode 0 is video (recording hint, continuous video focus), else pictures. Picture mirror type 1
 * mirrors the front camera's pictures as its preview shows them.
 */
@SuppressWarnings("deprecation")
public class SSZCameraManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable resetFocusTask = this::resetFocus;
    private Camera camera;
    private int cameraId = -1;
    private boolean useFrontCamera = true;
    private int viewWidth;
    private int viewHeight;
    private int askedPreviewWidth;
    private int askedPreviewHeight;
    private int pushWidth;
    private int pushHeight;
    private int previewWidth;
    private int previewHeight;
    private int displayOrientation;
    private int cameraMode;
    private int previewSizeStrategy;
    private int pictureSizeStrategy;
    private int pictureMirrorType;
    private int cameraFps;
    private int performanceLevel = PerformanceDetection.LEVEL_HIGH;
    private int autoFocusResetDelayMillis = 3000;
    private boolean torchOn;
    private boolean previewFailed;
    private IRenderCallback renderCallback;

    public void setPreviewSize(int width, int height) {
        askedPreviewWidth = width;
        askedPreviewHeight = height;
    }

    public void setPushSize(int width, int height) {
        pushWidth = width;
        pushHeight = height;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setPerformanceLevel(int level) {
        performanceLevel = level;
    }

    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    public void setCameraId(int id) {
        cameraId = id;
    }

    /** The camera in use, else the one the wanted side opens (-1: none). */
    public int getCameraId() {
        return cameraId >= 0 ? cameraId : findCamera(useFrontCamera);
    }

    /** The side is chosen afresh: a set camera id gives way to it. */
    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
        cameraId = -1;
    }

    public void setCameraPreviewSizeStrategy(int strategy) {
        previewSizeStrategy = strategy;
    }

    public void setCameraPictureSizeStrategy(int strategy) {
        pictureSizeStrategy = strategy;
    }

    public void setPictureMirrorType(int type) {
        pictureMirrorType = type;
    }

    /** Frames a second the next opened camera is asked for; 0 leaves its own range. */
    public void setCameraFPS(int fps) {
        cameraFps = fps;
    }

    public void setAutoFocusResetDelayMillis(int delay) {
        autoFocusResetDelayMillis = delay;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** The camera preview's long side over its short side (0 before a camera opens). */
    public float getPreviewAspectRation() {
        if (previewWidth == 0 || previewHeight == 0) {
            return 0;
        }
        return Math.max(previewWidth, previewHeight) * 1f / Math.min(previewWidth, previewHeight);
    }

    public boolean isCameraValid() {
        return camera != null;
    }

    /** Opens the camera into the texture (the one open before is released); false when it fails. */
    public boolean startCamera(SurfaceTexture texture, Context context) {
        releaseCamera();
        int id = getCameraId();
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
            cameraId = id;
            Camera.Parameters parameters = camera.getParameters();
            boolean byView = previewSizeStrategy == 1;
            int maxLong = performanceLevel == PerformanceDetection.LEVEL_LOW ? 1280 : 1920;
            Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes(),
                    byView ? askedPreviewWidth : pushWidth, byView ? askedPreviewHeight : pushHeight, maxLong, true);
            if (preview != null) {
                previewWidth = preview.width;
                previewHeight = preview.height;
                parameters.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(),
                    pictureSizeStrategy == 1 ? 0 : previewWidth, pictureSizeStrategy == 1 ? 0 : previewHeight,
                    Integer.MAX_VALUE, false);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            setFpsRange(parameters);
            parameters.setRecordingHint(cameraMode == 0);
            setFocusMode(parameters, cameraMode == 0 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            displayOrientation = getCameraDisplayRotation(context);
            startPreview(texture);
            if (previewFailed) {
                releaseCamera();
                return false;
            }
            return true;
        } catch (Throwable t) {
            releaseCamera();
            return false;
        }
    }

    /** As startCamera; with yuvFrames the callback also takes each preview frame (see startPreview). */
    public boolean startCamera(boolean yuvFrames, Context context, SurfaceTexture texture,
                               IRenderCallback callback) {
        renderCallback = yuvFrames ? callback : null;
        return startCamera(texture, context);
    }

    /**
     * As startPreview; each preview frame then goes to the callback (none: no frames) as YUV bytes
     * in the camera's preview format, with the camera's sensor turn and side.
     */
    public void startPreview(SurfaceTexture texture, IRenderCallback callback) {
        renderCallback = callback;
        startPreview(texture);
    }

    public void startPreview(SurfaceTexture texture) {
        previewFailed = false;
        if (camera == null || texture == null) {
            return;
        }
        try {
            IRenderCallback callback = renderCallback;
            if (callback == null) {
                camera.setPreviewCallback(null);
            } else {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                int format = parameters.getPreviewFormat();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                camera.setPreviewCallback((data, c) -> callback.onByteBufferFrame(
                        new SSZMediaVideoRenderFrame(data, size.width, size.height, format, info.orientation, front)));
            }
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Throwable t) {
            previewFailed = true;
            // the camera stays open without preview
        }
    }

    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Throwable t) {
                // already stopped
            }
        }
    }

    public void releaseCamera() {
        handler.removeCallbacks(resetFocusTask);
        torchOn = false;
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void destroy() {
        releaseCamera();
    }

    public boolean isFrontCamera() {
        int id = getCameraId();
        if (id < 0) {
            return false;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Throwable t) {
            return useFrontCamera;
        }
    }

    /** Degrees the preview turns to stand upright on the display, as the camera's own display orientation. */
    public int getCameraDisplayRotation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                    : rotation == Surface.ROTATION_270 ? 270 : 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public boolean turnOnFlashLight(boolean turn) {
        if (setFlashMode(turn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF)) {
            torchOn = turn;
            return true;
        }
        return false;
    }

    public void stopTorch() {
        if (torchOn) {
            turnOnFlashLight(false);
        }
    }

    /** False when no camera is open or it lacks the mode. */
    public boolean setFlashMode(String flashMode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(flashMode)) {
                return false;
            }
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
            torchOn = Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public int getMaxZoom() {
        if (camera == null) {
            return 0;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** A zoom step from 0 to getMaxZoom; false outside it or without zoom. */
    public boolean setZoom(int zoom) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported() || zoom < 0 || zoom > parameters.getMaxZoom()) {
                return false;
            }
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public void handleZoom(int zoom) {
        setZoom(zoom);
    }

    /**
     * Focuses and meters at a point of the view (pixels), turned back into the camera's space; the
     * continuous focus returns after the reset delay.
     */
    public boolean handleFocus(float x, float y) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(isFrontCamera() ? -1 : 1, 1);
            matrix.postRotate(displayOrientation);
            matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
            matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
            matrix.invert(matrix);
            RectF area = new RectF(x - 50, y - 50, x + 50, y + 50);
            matrix.mapRect(area);
            Rect rect = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1000));
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            setFocusMode(parameters, Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            camera.autoFocus((success, focused) -> {
                handler.removeCallbacks(resetFocusTask);
                handler.postDelayed(resetFocusTask, autoFocusResetDelayMillis);
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** An exposure value in EV, turned to the camera's nearest step within its range. */
    public void setExposureCompensation(float ev) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            float step = parameters.getExposureCompensationStep();
            if (step <= 0) {
                return;
            }
            int index = Math.round(ev / step);
            index = Math.max(parameters.getMinExposureCompensation(), Math.min(parameters.getMaxExposureCompensation(), index));
            parameters.setExposureCompensation(index);
            camera.setParameters(parameters);
        } catch (Throwable t) {
            // the exposure stays
        }
    }

    /**
     * Takes a still picture, turned upright (with the phone's rotation when the push is
     * landscape) and mirrored as the picture mirror type says; with writeExif the camera writes
     * the turn into the picture's EXIF and the picture is turned by that. The preview starts again
     * after it; no camera or a failed picture gives null.
     */
    public void capture(SSZRecordCommon.SSZSnapshotListener listener, int mobileRotation, boolean writeExif,
                        boolean isPushLandscape) {
        if (camera == null) {
            listener.onSnapshot(null);
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            int turn = isPushLandscape ? mobileRotation : 0;
            int rotation = front ? (info.orientation - turn + 360) % 360 : (info.orientation + turn) % 360;
            if (writeExif) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(rotation);
                camera.setParameters(parameters);
            }
            camera.takePicture(null, null, (data, taken) -> {
                Bitmap picture = null;
                try {
                    picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int degrees = rotation;
                    if (writeExif) {
                        int orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
                                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    if (front && pictureMirrorType == 1) {
                        matrix.postScale(-1, 1);
                    }
                    if (picture != null && !matrix.isIdentity()) {
                        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                    }
                } catch (Throwable t) {
                    picture = null;
                }
                listener.onSnapshot(picture);
                if (camera == taken) {
                    taken.startPreview();
                }
            });
        } catch (Throwable t) {
            listener.onSnapshot(null);
        }
    }

    private void resetFocus() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(null);
            }
            setFocusMode(parameters, cameraMode == 0 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        } catch (Throwable t) {
            // the camera was closed meanwhile
        }
    }

    private static void setFocusMode(Camera.Parameters parameters, String mode) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
        }
    }

    /** The narrowest of the camera's fps ranges that holds the set fps. */
    private void setFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (cameraFps <= 0 || ranges == null) {
            return;
        }
        int fps = cameraFps * 1000;
        int[] best = null;
        for (int[] range : ranges) {
            if (range[0] <= fps && fps <= range[1] && (best == null || range[1] - range[0] < best[1] - best[0])) {
                best = range;
            }
        }
        if (best != null) {
            parameters.setPreviewFpsRange(best[0], best[1]);
        }
    }

    /** The first camera of the side, else the first camera (-1: none). */
    private static int findCamera(boolean front) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * The size closest in shape to width x height (0 x 0: any shape) within maxLong; of those the
     * smallest that covers it when smallestCovering, else the largest.
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height, int maxLong,
                                          boolean smallestCovering) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float shape = shortSide > 0 ? longSide * 1f / shortSide : 0;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int sizeLong = Math.max(size.width, size.height);
            int sizeShort = Math.min(size.width, size.height);
            if (sizeLong > maxLong) {
                continue;
            }
            if (best == null) {
                best = size;
                continue;
            }
            float gap = shape > 0 ? Math.abs(sizeLong * 1f / sizeShort - shape) : 0;
            float bestGap = shape > 0 ? Math.abs(Math.max(best.width, best.height) * 1f
                    / Math.min(best.width, best.height) - shape) : 0;
            if (Math.abs(gap - bestGap) > 0.05f) {
                if (gap < bestGap) {
                    best = size;
                }
                continue;
            }
            boolean covers = sizeLong >= longSide && sizeShort >= shortSide;
            boolean bestCovers = Math.max(best.width, best.height) >= longSide && Math.min(best.width, best.height) >= shortSide;
            long area = (long) size.width * size.height;
            long bestArea = (long) best.width * best.height;
            if (smallestCovering && covers != bestCovers) {
                if (covers) {
                    best = size;
                }
            } else if (smallestCovering && covers ? area < bestArea : area > bestArea) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private static int clamp(float value) {
        return (int) Math.max(-1000, Math.min(1000, value));
    }
}
