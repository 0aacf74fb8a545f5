/*
 * Puts a camera engine capture session behind the CameraController contract. init adds the preview
 * ImageView and the camera thread; openCamera then builds a session on that thread, which reports
 * back through onCapturerStarted (retry or failure) and onFrameCaptured. Each frame becomes
 * lastFrame under frameLock. showPreview turns it into a bitmap through takeSnapshot, and while
 * capturing it is remapped through the cached pixelMap and packed by toYuv for the callback.
 * startCapture and stopCapture open and close the camera, pauseCapture and resumeCapture only gate
 * the output, and releaseCamera and recoverCamera close and reopen the camera through the
 * suspended flag.
 */
package com.dalveren.sz.mediasdk.live.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalveren.shopeexlog.config.XLog;
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;
import com.dalveren.sz.mediasdk.live.camera.output.CameraOutputFrame;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.TakePictureCallback;
import com.dalveren.sz.sargeras.camera.capture.Camera1Backend;
import com.dalveren.sz.sargeras.camera.capture.CameraCapabilities;
import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;
import com.dalveren.sz.sargeras.camera.capture.CameraThreadHolder;
import com.dalveren.sz.sargeras.camera.capture.FocusAtPointTask;
import com.dalveren.sz.sargeras.camera.capture.SSPCameraCapturerListener;
import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;

/**
 * The live camera on the platform's camera API: a capture session of the camera engine
 * (android.hardware.Camera, NV21 preview frames) on its own camera thread. Each frame is turned
 * upright by the camera's orientation, cut to the output size's shape and scaled to it; it is shown
 * in a preview view in the config's container and, while capture runs, handed to the
 * CameraStateCallback on the camera thread in the output format (0 and 1 semi-planar Y then UV,
 * 2 planar I420; a texture, 5, needs a GL renderer this camera has not, so then no frame goes out).
 * Opening is tried the config's number of times before the failure is told.
 */
public class CameraControllerImpl implements CameraController, SSPCameraCapturerListener {
    private static final String TAG = "CameraControllerImpl";

    /**
     * One backend serves camera listing, position matching and every session this controller
     * opens.
     */
    private final Camera1Backend backend = new Camera1Backend();
    /**
     * Preview bitmaps are set through this, because frames arrive on the camera thread and views
     * may only be touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards lastFrame, lastWidth and lastHeight together, so takeSnapshot never pairs a buffer
     * with another frame's size.
     */
    private final Object frameLock = new Object();
    private LiveConfig config;
    private Context context;
    private ViewGroup containerView;
    private ImageView previewView;
    private CameraThreadHolder threadHolder;
    /** The open camera's session, null while none is asked for. */
    private volatile CameraSessionImpl session;
    private volatile CameraStateCallback callback;
    /** The camera API's facing: 0 back, 1 front. */
    private volatile int facing = 1;
    /**
     * Degrees the camera's picture is turned, taken from the platform's CameraInfo by findCamera;
     * it drives pixelMap and focusMetering.
     */
    private volatile int orientation;
    /**
     * The capture size defaults to 1280x720 (landscape) until the config or setCaptureSize changes
     * it.
     */
    private int captureWidth = 1280;
    private int captureHeight = 720;
    /**
     * The output size defaults to 720x1280 (portrait).
     */
    private volatile int outputWidth = 720;
    private volatile int outputHeight = 1280;
    private volatile int outputFormat = 1;
    /**
     * A rate of 0 turns the fps throttle in onFrameCaptured off, because the throttle needs
     * frameRate > 0.
     */
    private volatile int frameRate;
    private volatile boolean fpsControl;
    /** Frames are handed on while true. */
    private volatile boolean capturing;
    /** The camera was open when pause() or releaseCamera() closed it. */
    private boolean suspended;
    /**
     * True while switchTo runs; a start reported in that window is not told as an open success,
     * since switchCamera tells onCameraSwitchSuccess instead.
     */
    private boolean switching;
    /**
     * Set to 1 on each open. With openAttemptTimes 3, a failing camera is started, retried twice,
     * and then reported as failed.
     */
    private int openAttempts;
    /**
     * Reset on each open, so onCameraFirstFrameAvailable fires once per open.
     */
    private boolean firstFrameTold;
    private long lastFrameTime;
    /**
     * The latest NV21 buffer, stored as the same array the frame gave rather than a copy.
     */
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    /**
     * Cached output-to-camera index map and the key (sizes and rotation) it was built for.
     */
    private int[] pixelMap;
    private String pixelMapKey;

    @Override
    public void init(LiveConfig config) {
        this.config = config;
        containerView = config.containerView;
        context = containerView.getContext();
        facing = config.cameraFace;
        if (config.previewSize != null) {
            setCaptureDimensions(config.previewSize);
        }
        if (config.outputSize != null) {
            outputWidth = config.outputSize.width;
            outputHeight = config.outputSize.height;
        }
        outputFormat = config.outputColorFormat;
        frameRate = config.frameRate;
        previewView = new ImageView(context);
        // aspectMode 0 crops the preview to fill the container; any other value fits it whole
        // inside.
        previewView.setScaleType(config.aspectMode == 0 ? ImageView.ScaleType.CENTER_CROP
                : ImageView.ScaleType.FIT_CENTER);
        containerView.addView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Created here, so openCamera and the other posting methods do nothing before init or
        // after release.
        threadHolder = new CameraThreadHolder();
        if (config.autoStart) {
            openCamera();
        }
    }

    /** The camera captures landscape: the longer side is the width. */
    private void setCaptureDimensions(SSZMediaSize size) {
        // For example, 720x1280 becomes 1280x720.
        captureWidth = Math.max(size.width, size.height);
        captureHeight = Math.min(size.width, size.height);
    }

    @Override
    public void setCameraCallback(CameraStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getPreviewView() {
        return previewView;
    }

    /** Opens the camera of the current facing, else the first there is, on the camera thread. */
    private void openCamera() {
        // There is no camera thread before init or after release.
        if (threadHolder == null) {
            return;
        }
        threadHolder.handler.post(() -> {
            // A camera that is already open is kept, so startCapture on an open camera only turns
            // output on.
            if (session != null) {
                return;
            }
            // This also updates facing and orientation to match the camera found.
            String cameraId = findCamera(facing);
            if (cameraId == null) {
                XLog.error(TAG, "no camera on this device");
                tellOpenFailed();
                return;
            }
            openAttempts = 1;
            firstFrameTold = false;
            session = new CameraSessionImpl(context, backend, threadHolder.handler, cameraId, captureWidth,
                    captureHeight, frameRate, this);
            session.start();
        });
    }

    private String findCamera(int wantedFacing) {
        // The backend's positions are facing + 1 (1 back, 2 front). When no camera matches, the
        // first id is taken, and facing is then rewritten to that camera's real side; asking for
        // the front on a back-only device leaves facing at 0.
        String[] ids = backend.getCameraIds();
        if (ids.length == 0) {
            return null;
        }
        String cameraId = ids[0];
        for (String id : ids) {
            if (backend.matchesPosition(id, wantedFacing + 1)) {
                cameraId = id;
                break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera1Backend.getCameraIndex(cameraId), info);
        facing = info.facing;
        orientation = info.orientation;
        return cameraId;
    }

    private void closeCamera() {
        // session is cleared before stop, so frames arriving during the stop fail the null check
        // in onFrameCaptured, and openCamera is free to open again.
        CameraSessionImpl current = session;
        session = null;
        if (current != null) {
            current.stop();
        }
    }

    private void tellOpenFailed() {
        CameraStateCallback cb = callback;
        if (cb != null) {
            cb.onCameraOpenFailed();
        }
    }

    @Override
    public void onCapturerStarted(boolean started) {
        CameraSessionImpl current = session;
        if (!started) {
            // A failed start reruns the same session until openAttempts reaches
            // config.openAttemptTimes; after that the session is dropped and the failure is told.
            if (current != null && config != null && openAttempts < config.openAttemptTimes) {
                openAttempts++;
                current.start();
                return;
            }
            session = null;
            tellOpenFailed();
            return;
        }
        CameraStateCallback cb = callback;
        if (cb != null && !switching) {
            // The argument is true when the camera is the front one.
            cb.onCameraOpenSuccess(facing == 1);
        }
    }

    /** The camera closes only when this controller asks it to: there is nothing to tell. */
    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onFrameCaptured(SSPCameraMediaFrame frame) {
        CameraSessionImpl current = session;
        byte[] data = frame.getData();
        // An NV21 frame needs width × height × 3/2 bytes (1,382,400 for 1280x720); a shorter
        // buffer is dropped.
        if (current == null || data == null
                || data.length < current.captureWidth * current.captureHeight * 3 / 2) {
            return;
        }
        synchronized (frameLock) {
            lastFrame = data;
            lastWidth = current.captureWidth;
            lastHeight = current.captureHeight;
        }
        CameraStateCallback cb = callback;
        // The first frame is told even while capture is off.
        if (!firstFrameTold) {
            firstFrameTold = true;
            if (cb != null) {
                cb.onCameraFirstFrameAvailable();
            }
        }
        // The preview is refreshed for every valid frame, including while output is paused.
        showPreview();
        long now = SystemClock.elapsedRealtimeNanos();
        int format = outputFormat;
        // Formats above 2 (the texture, 5) send nothing. With fpsControl on and frameRate 15, the
        // minimum gap is 66,666,666 ns, and closer frames are skipped.
        if (!capturing || cb == null || format > 2
                || (fpsControl && frameRate > 0 && now - lastFrameTime < 1_000_000_000L / frameRate)) {
            return;
        }
        lastFrameTime = now;
        CameraOutputFrame outputFrame = new CameraOutputFrame();
        outputFrame.type = format;
        outputFrame.width = outputWidth;
        outputFrame.height = outputHeight;
        // The timestamp is in microseconds of elapsed realtime.
        outputFrame.timestamp = now / 1000;
        outputFrame.data = toYuv(data, current.captureWidth, current.captureHeight,
                pixelMap(current.captureWidth, current.captureHeight, outputFrame.width, outputFrame.height),
                outputFrame.width, outputFrame.height, format == 2);
        cb.onCameraFrameAvailable(outputFrame);
    }

    private void showPreview() {
        ImageView view = previewView;
        // Nothing is converted while the preview is hidden. The bitmap is built on the camera
        // thread and only set on the main thread.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Bitmap bitmap = takeSnapshot();
            if (bitmap != null) {
                mainHandler.post(() -> view.setImageBitmap(bitmap));
            }
        }
    }

    /**
     * For each output pixel, the index of the camera pixel it shows: the picture turned by the
     * camera's orientation, centred and scaled to cover the output.
     */
    private synchronized int[] pixelMap(int width, int height, int outWidth, int outHeight) {
        // The method is synchronized because takeSnapshot may also call it from a thread other
        // than the camera's; the map and its key are replaced together.
        int rotation = orientation;
        String key = width + "x" + height + "/" + rotation + "/" + outWidth + "x" + outHeight;
        if (key.equals(pixelMapKey)) {
            return pixelMap;
        }
        boolean sideways = rotation == 90 || rotation == 270;
        int turnedWidth = sideways ? height : width;
        int turnedHeight = sideways ? width : height;
        // The larger ratio covers the output, and the overflow is cut evenly from both sides.
        // Example: camera 1280x720 at 90° turns to 720x1280, so an output of 720x1280 gets scale
        // 1.
        float scale = Math.max(outWidth / (float) turnedWidth, outHeight / (float) turnedHeight);
        int[] map = new int[outWidth * outHeight];
        for (int oy = 0; oy < outHeight; oy++) {
            // Sampling at pixel centres (+0.5) is measured from the middle; clamp keeps edge rows
            // inside the turned picture.
            int ry = clamp((int) ((oy + 0.5f - outHeight / 2f) / scale + turnedHeight / 2f), turnedHeight);
            for (int ox = 0; ox < outWidth; ox++) {
                int rx = clamp((int) ((ox + 0.5f - outWidth / 2f) / scale + turnedWidth / 2f), turnedWidth);
                int sx;
                int sy;
                // Turns the upright coordinate back into the sensor's. At 90° with 1280x720,
                // output (0,0) gives rx 0 and ry 0, so sx 0 and sy 719: the sensor's bottom-left
                // pixel.
                if (rotation == 90) {
                    sx = ry;
                    sy = height - 1 - rx;
                } else if (rotation == 180) {
                    sx = width - 1 - rx;
                    sy = height - 1 - ry;
                } else if (rotation == 270) {
                    sx = width - 1 - ry;
                    sy = rx;
                } else {
                    sx = rx;
                    sy = ry;
                }
                // Row-major index into the camera's Y plane.
                map[oy * outWidth + ox] = sy * width + sx;
            }
        }
        pixelMap = map;
        pixelMapKey = key;
        return map;
    }

    private static int clamp(int value, int size) {
        // Limits value to 0..size-1; it is also used with 256 to keep colour channels within
        // 0..255.
        return Math.max(0, Math.min(size - 1, value));
    }

    /** The NV21 chroma pair (V then U) of the camera pixel at index. */
    private static int chromaIndex(int index, int width, int height) {
        // In NV21, the VU plane follows the Y plane, with one interleaved row per two luma rows; &
        // ~1 rounds the column down to the pair. Example: width 4, height 4, index 5 (row 1,
        // column 1) gives 16 + 0 + 0 = 16.
        return width * height + (index / width / 2) * width + ((index % width) & ~1);
    }

    private static byte[] toYuv(byte[] nv21, int width, int height, int[] map, int outWidth, int outHeight,
                                boolean planar) {
        // Odd output sizes round the chroma down, for example 721 wide gives 360 chroma columns.
        int ySize = outWidth * outHeight;
        int chromaWidth = outWidth / 2;
        int chromaHeight = outHeight / 2;
        byte[] out = new byte[ySize + 2 * chromaWidth * chromaHeight];
        for (int i = 0; i < ySize; i++) {
            out[i] = nv21[map[i]];
        }
        for (int cy = 0; cy < chromaHeight; cy++) {
            for (int cx = 0; cx < chromaWidth; cx++) {
                // Each 2x2 output block takes its chroma from the camera pixel under its top-left
                // luma sample.
                int c = chromaIndex(map[2 * cy * outWidth + 2 * cx], width, height);
                int k = cy * chromaWidth + cx;
                if (planar) {
                    // c + 1 holds U and c holds V. Planar output puts the whole U plane before the
                    // V plane; semi-planar interleaves them as UV.
                    out[ySize + k] = nv21[c + 1];
                    out[ySize + chromaWidth * chromaHeight + k] = nv21[c];
                } else {
                    out[ySize + 2 * k] = nv21[c + 1];
                    out[ySize + 2 * k + 1] = nv21[c];
                }
            }
        }
        return out;
    }

    @Override
    public Bitmap takeSnapshot() {
        byte[] data;
        int width;
        int height;
        // The three fields are copied under the lock, and the slow conversion runs outside it.
        synchronized (frameLock) {
            data = lastFrame;
            width = lastWidth;
            height = lastHeight;
        }
        if (data == null) {
            return null;
        }
        int outWidth = outputWidth;
        int outHeight = outputHeight;
        int[] map = pixelMap(width, height, outWidth, outHeight);
        int[] argb = new int[map.length];
        for (int i = 0; i < map.length; i++) {
            int y = nv21Byte(data, map[i]);
            int c = chromaIndex(map[i], width, height);
            int v = nv21Byte(data, c) - 128;
            int u = nv21Byte(data, c + 1) - 128;
            // These are full-range BT.601 YUV to RGB coefficients; each channel is clamped to
            // 0..255 before packing.
            int r = clamp((int) (y + 1.402f * v), 256);
            int g = clamp((int) (y - 0.344f * u - 0.714f * v), 256);
            int b = clamp((int) (y + 1.772f * u), 256);
            argb[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(argb, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int nv21Byte(byte[] data, int index) {
        return data[index] & 0xff;
    }

    /** The area is in shares of the picture; every failure answers null with code -1. */
    @Override
    public void takePictureInArea(RectF area, TakePictureCallback callback) {
        TakePictureCallback.TakePictureResult result = new TakePictureCallback.TakePictureResult();
        Bitmap picture = null;
        try {
            Bitmap snapshot = takeSnapshot();
            if (snapshot == null) {
                result.code = -1;
                result.message = "takePictureInArea failed bitmap result null";
            } else {
                // Example: a 720x1280 snapshot with area (0.25, 0.25, 0.75, 0.5) gives rect 180,
                // 320, 540, 640, a 360x320 cut.
                Rect rect = new Rect((int) (snapshot.getWidth() * area.left), (int) (snapshot.getHeight() * area.top),
                        (int) (snapshot.getWidth() * area.right), (int) (snapshot.getHeight() * area.bottom));
                // The size is trimmed so the cut stops at the right and bottom edges; a negative
                // origin or an empty size throws and is reported as code -1.
                picture = Bitmap.createBitmap(snapshot, rect.left, rect.top,
                        Math.min(rect.width(), snapshot.getWidth() - rect.left),
                        Math.min(rect.height(), snapshot.getHeight() - rect.top));
                result.message = "success";
            }
        } catch (Throwable e) {
            result.code = -1;
            result.message = "takePictureInArea failed:" + e;
        }
        // The callback is called exactly once, on the caller's thread, with a null picture on
        // failure.
        callback.takePictureResult(picture, result);
    }

    @Override
    public void startCapture() {
        // Output is switched on before the open is posted, so the first frames of a fresh session
        // already go out.
        capturing = true;
        openCamera();
    }

    @Override
    public void stopCapture() {
        capturing = false;
        // Unlike pauseCapture, this closes the camera, and suspended stays unset.
        closeCamera();
    }

    /** Frames stop going out while the camera stays open; true when capture was running. */
    @Override
    public boolean pauseCapture() {
        boolean wasCapturing = capturing;
        capturing = false;
        return wasCapturing;
    }

    /** Frames go out again; true when capture was paused. */
    @Override
    public boolean resumeCapture() {
        boolean wasPaused = !capturing;
        capturing = true;
        return wasPaused;
    }

    @Override
    public void pause() {
        releaseCamera();
    }

    @Override
    public void resume() {
        recoverCamera();
    }

    /** Closes the camera for another user; recoverCamera opens it again if it was open. */
    @Override
    public synchronized void releaseCamera() {
        // suspended is set only when a session existed, so recoverCamera never opens a camera that
        // was closed.
        if (session != null) {
            suspended = true;
            closeCamera();
        }
    }

    @Override
    public synchronized void recoverCamera() {
        if (suspended) {
            suspended = false;
            openCamera();
        }
    }

    @Override
    public void release() {
        // Output and the callback are cleared first, so later frames find nothing to tell.
        // Clearing threadHolder makes every later posting call a no-op.
        capturing = false;
        callback = null;
        closeCamera();
        if (threadHolder != null) {
            threadHolder.quit();
            threadHolder = null;
        }
        if (containerView != null && previewView != null) {
            containerView.removeView(previewView);
        }
    }

    @Override
    public void enableFpsControl(boolean enable) {
        fpsControl = enable;
    }

    @Override
    public void setFrameRate(int fps) {
        // The new rate takes effect in the throttle at once; the capture rate of an open session
        // is changed on the camera thread.
        frameRate = fps;
        CameraSessionImpl current = session;
        if (current != null && threadHolder != null) {
            threadHolder.handler.post(() -> {
                CameraCapabilities capabilities = current.capabilities;
                if (capabilities != null) {
                    capabilities.setCaptureFps(fps, current.captureWidth, current.captureHeight);
                    current.applySettings();
                }
            });
        }
    }

    @Override
    public void setOutputColorFormat(int format) {
        outputFormat = format;
    }

    /** An open camera is opened again at the new size. */
    @Override
    public void setCaptureSize(SSZMediaSize size) {
        // The size is stored before reopening so the new session is built with it. The close runs
        // on the caller's thread, while the open is posted to the camera thread.
        setCaptureDimensions(size);
        if (session != null) {
            closeCamera();
            openCamera();
        }
    }

    @Override
    public void setOutputSize(SSZMediaSize size) {
        // The next frame is built at this size; the changed key makes pixelMap rebuild its map.
        outputWidth = size.width;
        outputHeight = size.height;
    }

    @Override
    public int getCameraFacing() {
        return facing;
    }

    /** Opens the camera on the other side, if there is one, and tells whether it is the front. */
    @Override
    public void switchCamera() {
        CameraSessionImpl current = session;
        if (current == null || threadHolder == null) {
            return;
        }
        threadHolder.handler.post(() -> {
            // The wanted side is the opposite of the current facing.
            int wanted = facing == 1 ? 0 : 1;
            String[] ids = backend.getCameraIds();
            for (String id : ids) {
                if (backend.matchesPosition(id, wanted + 1)) {
                    // Called for its effect of updating facing and orientation to the new camera
                    // before switchTo.
                    findCamera(wanted);
                    switching = true;
                    boolean opened = current.switchTo(id);
                    switching = false;
                    CameraStateCallback cb = callback;
                    // When no camera is on the other side, or the switch fails, nothing is told.
                    if (opened && cb != null) {
                        cb.onCameraSwitchSuccess(facing == 1);
                    }
                    return;
                }
            }
        });
    }

    @Override
    public float getMaxZoom() {
        CameraSessionImpl current = session;
        CameraCapabilities capabilities = current == null ? null : current.capabilities;
        // The answer is 0 while no session or capabilities exist.
        return capabilities == null ? 0 : capabilities.getZoomRange().max;
    }

    @Override
    public void setZoom(int zoom) {
        CameraSessionImpl current = session;
        if (current != null && threadHolder != null) {
            threadHolder.handler.post(() -> current.setZoom(zoom));
        }
    }

    /**
     * Focuses at a point of the preview (view pixels, or shares when the view has no
     * size), turned back to the camera's own orientation.
     */
    @Override
    public void focusMetering(float x, float y) {
        CameraSessionImpl current = session;
        if (current == null || threadHolder == null) {
            return;
        }
        // View pixels become shares, for example x 540 in a 1080-wide view gives 0.5.
        float nx = previewView != null && previewView.getWidth() > 0 ? x / previewView.getWidth() : x;
        float ny = previewView != null && previewView.getHeight() > 0 ? y / previewView.getHeight() : y;
        float sx;
        float sy;
        // At 90°, a tap at (0.25, 0.75) becomes sensor point (0.75, 0.75).
        if (orientation == 90) {
            sx = ny;
            sy = 1 - nx;
        } else if (orientation == 180) {
            sx = 1 - nx;
            sy = 1 - ny;
        } else if (orientation == 270) {
            sx = 1 - ny;
            sy = nx;
        } else {
            sx = nx;
            sy = ny;
        }
        // The focus runs on the camera thread against the session captured above.
        threadHolder.handler.post(new FocusAtPointTask(current, sx, sy, null));
    }
}
