/*
 * Turns a camera controller into a push source: it configures and starts capture, then converts
 * each camera frame into a video frame for the push source callback. Texture frames go straight to
 * the callback on the thread that delivers camera events. Byte frames are copied into pooled
 * direct buffers, queued, and drained by one worker thread that enableEncoding starts and
 * disableEncoding stops. Push size, codec color format and frame rate arrive from the video config
 * and from the callback's size and format events, and are forwarded to the camera. init must run
 * first, because most camera-backed methods do nothing while the controller is null.
 */
package com.dalveren.sz.yasea.capture.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.shopeexlog.config.XLog;
import com.dalveren.shopeexlog.config.XLogger;
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;
import com.dalveren.sz.mediasdk.live.camera.output.CameraOutputFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioData;
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent;
import com.dalveren.sz.mediasdk.live.pub.CameraControllerImpl;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.TakePictureCallback;
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.SSZStatus;
import com.dalveren.sz.yasea.capture.CameraFps;
import com.dalveren.sz.yasea.capture.IAudioDataCallback;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZBaseSource;
import com.dalveren.sz.yasea.contract.SSZFilterParameter;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.sz.yasea.util.SSZPushABTestUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class SSZMediaCamera implements SSZBaseSource {
    /**
     * Static hook object passed to the ShPerfA, ShPerfB and ShPerfC checks at the top of most
     * methods. When such a check reports that it handled the call, the method returns the hook's
     * result instead of running its own body.
     */
    public static IAFz3z perfEntry;
    private static final String TAG = "SSZMediaCamera";
    // index of the next raw dump file
    public static int rawFileIndex;
    private CameraController camera;
    private FrameLayout containerView;
    private boolean hasDrawFirstFrame = false;
    /**
     * Camera output frame type that init hands to LiveConfig and setCodecColorType updates. The
     * default 1 is the value setCodecColorType assigns for COLOR_FormatYUV420SemiPlanar.
     */
    private int mOutputColorFormat = 1;

    /**
     * Volatile because config and push-size callbacks write it while the camera frame thread and
     * the worker read it. The worker sizes its copy from it, and texture frames of any other size
     * are rejected. init overwrites it with 720x1280.
     */
    private volatile int mPushWidth = 640;
    private volatile int mPushHeight = 480;
    private SSZVideoConfig videoConfig;

    private IAudioDataCallback mAudioDataCallback;
    private EGLContext mShareContext;

    /**
     * Only the first notifyVideoConfigChange defers the frame-rate update by one second. Later
     * calls apply the rate immediately, and only when it differs from lastFps.
     */
    private volatile boolean isFirstConfig = true;
    //是否屏蔽设置摄像头采集帧的时间戳
    private boolean mDisableCaptureTimestamp = true;
    /**
     * When false, each frame records the current server timestamp as capturedTime. When true,
     * capturedTime stays 0.
     */
    private boolean mDisableContentDelayReport;
    /**
     * JSON form of the last effect data seen, attached to every outgoing video frame. It stays
     * null until a frame brings non-empty effect data.
     */
    private String mEffectDataMsg = null;

    /**
     * Single consumer of bufferQueue. It is replaced in enableEncoding and interrupted and joined
     * in disableEncoding.
     */
    private Thread videoWorker;
    /**
     * Upper bound on queued byte frames; 0 means no bound. The push config key
     * max_camera_queue_size_limit can override it in init.
     */
    private int mMaxBufferQueueLimit = 30;
    /**
     * Set from the push config key camera_fps_control. startSource uses it only when the
     * experiment value is absent.
     */
    private boolean mEnableCameraFpsControl = false;

    /**
     * containerView must be non-null. Its application context is published globally here, and the
     * view later becomes LiveConfig's container in init.
     */
    public SSZMediaCamera(FrameLayout containerView) {
        this.containerView = containerView;
        AppContextHolder.appContext = containerView.getContext().getApplicationContext();
    }

    /**
     * One queued byte frame. The buffer sits at position 0 with remaining equal to the frame
     * length. colorFormat holds the codec value from getMediaColorType (39, 21, 19 or -1), and
     * timestamp is the camera frame's own timestamp, unscaled.
     */
    public static final class SSZMediaPicture {
        public static IAFz3z perfEntry;
        public final ByteBuffer picture;
        public final int picWidth;
        public final int picHeight;
        public final int colorFormat;
        public final long timestamp;
        public final long capturedTime;

        public SSZMediaPicture(ByteBuffer picture, int picWidth, int picHeight, int colorFormat, long timestamp,
                               long capturedTime) {
            this.picture = picture;
            this.picWidth = picWidth;
            this.picHeight = picHeight;
            this.colorFormat = colorFormat;
            this.timestamp = timestamp;
            this.capturedTime = capturedTime;
        }
    }

    /**
     * Lock-free hand-off between handleFrameAvailable, the producer on the camera thread, and the
     * worker, the consumer. The size limit applies at enqueue time, and disableEncoding empties
     * the queue.
     */
    private final ConcurrentLinkedQueue<SSZMediaPicture> bufferQueue = new ConcurrentLinkedQueue<>();

    /**
     * When true, effect data is no longer tracked, and mEffectDataMsg keeps whatever value it last
     * had.
     */
    private boolean mDisableUnsharpSeiEncode;
    /**
     * Copy of the last effect map, compared against each frame's map so that JSON is rebuilt only
     * when the content changes.
     */
    private Map<String, Integer> mSavedEffectData = null;
    /**
     * Copied from the video config. When true, handleDropFrame can skip frames and the queue size
     * retunes dropFrameStep after every frame.
     */
    private boolean enableDropBeforeEncode;

    private VideoTrackingDataHelper mVideoTrackingDataHelper;
    /**
     * Preview size saved by init and reported to the tracking helper as the input size of every
     * frame.
     */
    private volatile int mPreviewWidth;
    private volatile int mPreviewHeight;
    /**
     * Pool of direct buffers for reuse, guarded by mLock. addByteBuffer keeps it at no more than
     * three entries.
     */
    private final List<ByteBuffer> mByteBufferCacheList = new ArrayList<>();
    /**
     * Set by notifyVideoCacheState. While true, the queue-size check in handleFrameAvailable never
     * resets dropFrameStep to 0.
     */
    private boolean isNetworkBusy;
    /**
     * Advanced only when handleDropFrame runs with dropFrameStep above 0; its remainder decides
     * which frames are dropped.
     */
    private long frameCnt;
    /**
     * Total frames dropped before encoding, reported to the push callback on each drop.
     */
    private long dropCnt;
    /**
     * 0 means no dropping. A value N drops every Nth checked frame: 3 drops frames 0, 3, 6 and so
     * on (one in three), and 1 drops every checked frame.
     */
    private int dropFrameStep;
    /**
     * Queue length at which dropping starts, taken from the video config. Twice and three times
     * this value select heavier dropping.
     */
    private int dropThreshold;
    /**
     * Monitor the worker waits on and handleFrameAvailable notifies after each byte frame.
     */
    private final Object writeLock = new Object();
    /**
     * Guards mByteBufferCacheList, which the camera thread takes from and the worker returns to.
     */
    private final Object mLock = new Object();
    /**
     * Gate read on the camera thread: frames are ignored unless enableEncoding has set it, and
     * disableEncoding clears it.
     */
    public volatile boolean bEncoding;

    public static void printStackTrace(FileNotFoundException e) {}

    public static void printStackTrace(IOException e) {}

    public static void printStackTrace(Exception e) {}

    public static void printStackTrace(Throwable throwable) {}

    public static void printStackTrace(InterruptedException e) {}

    /**
     * One array reused for every frame the worker sends and reallocated only when the byte size
     * changes. The callback therefore receives the same array each time, and its content is
     * overwritten by the next frame.
     */
    private byte[] frameData = null;
    /**
     * Ticked once for every frame actually handed on (queued or sent as a texture); getCameraFps
     * reads it.
     */
    private CameraFps mCameraFps = new CameraFps(20);

    private SSZLivePushConfig pushConfig;
    /**
     * Frame rate last applied by the non-first branch of notifyVideoConfigChange. It starts at 0
     * because the deferred first update does not record its rate.
     */
    private volatile int lastFps;

    public SSZPushSource.PushSourceRenderCallback pushSourceRenderCallback;

    /**
     * Receives open success, open failure and first-frame events, always with source type 1.
     */
    private SSZSourceMonitor sourceMonitor;

    public SSZPushSource.PushSourceCallback mPushSourceCallback;
    public SSZPushSource.PushVideoConfigChangedCallback mPushVideoConfigChangedCallback;


    /**
     * Starts worker threads. If ThreadFixer is enabled, it is applied to the thread first, unless
     * the hook claims the call.
     */
    public static void startThread(Thread t) {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[]{t}, null, perf, true, 569440,
                new Class[]{Thread.class}, void.class)[0]) {
            return;
        }

        // A ThreadFixer failure is only reported to ApmManager; the thread is started either way.
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(t);
            }
        } catch (Throwable throwable) {
            ApmManager.getInstance().reportError(throwable);
        }

        t.start();
    }

    @Override
    public boolean startSource() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 80, new Class[0], boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 80, new Class[0], boolean.class);
        }

        if (camera != null) {
            // The experiment value takes precedence: "enable" turns fps control on, any other
            // non-null value turns it off, and null falls back to the push config flag.
            String value = SSZPushABTestUtils.getExperimentValueForKeyV2("PUSH_CAPTURE_FRAME_OPT", null);
            if (value != null) {
                if (value.equals("enable")) {
                    camera.enableFpsControl(true);
                } else {
                    camera.enableFpsControl(false);
                }
            } else {
                camera.enableFpsControl(mEnableCameraFpsControl);
            }
            camera.startCapture();
        }

        return false;
    }

    @Override
    public void stopSource(boolean isDestroy) {
        if (ShPerfA.perf(new Object[]{Byte.valueOf(isDestroy ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 81,
                new Class[]{boolean.class}, void.class).on) {
            return;
        }

        if (isDestroy && camera != null && camera.getPreviewView() != null) {
            camera.getPreviewView().setVisibility(View.GONE);
        }

        if (camera != null) {
            camera.stopCapture();
        }

        try {
            mCameraFps.stopFluencyStatistic();
        } catch (Throwable e) {
            printStackTrace(e);
        }
    }

    @Override
    public void destory() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], void.class).on) {
            return;
        }

        disableEncoding();

        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (containerView != null) {
            // Removes the preview and any other child views that init's LiveConfig placed in the
            // container.
            containerView.removeAllViews();
        }
    }

    @Override
    public View getRendererView() {
        IAFz3z perf = perfEntry;
        if (perf != null) {
            Object[] os = ShPerfB.perf(new Object[0], this, perf, false, 34, new Class[0], View.class);
            if ((Boolean) os[0]) {
                return (View) os[1];
            }
        }

        View view = null;
        if (camera != null) {
            view = camera.getPreviewView();
        }

        return view;
    }

    @Override
    public void setRenderRotation(int renderRotation) {
    }

    @Override
    public void setVisibility(int visibility) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{visibility}, this, perfEntry, false, 77,
                new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{visibility}, this, perfEntry, false, 77, new Class[]{int.class}, void.class);
            return;
        }

        if (camera != null && camera.getPreviewView() != null) {
            camera.getPreviewView().setVisibility(visibility);
        }
    }

    @Override
    public void setmPushSourceRenderCallback(SSZPushSource.PushSourceRenderCallback pushSourceRenderCallback) {
        this.pushSourceRenderCallback = pushSourceRenderCallback;
    }

    @Override
    public boolean setFlashMode(String mode) {
        return false;
    }

    @Override
    public void capture(SSZRecordCommon.SSZSnapshotListener listener, boolean noriginal, boolean silent) {
        IAFz3z perf = perfEntry;
        if (perf != null) {
            Object[] os = {listener, Byte.valueOf(noriginal ? (byte) 1 : (byte) 0),
                    Byte.valueOf(silent ? (byte) 1 : (byte) 0)};
            if ((Boolean) ShPerfB.perf(os, this, perf, false, 19,
                    new Class[]{SSZRecordCommon.SSZSnapshotListener.class, boolean.class, boolean.class},
                    void.class)[0]) {
                return;
            }
        }

        Bitmap bitmap = null;
        if (camera != null) {
            bitmap = camera.takeSnapshot();
            if (listener != null) {
                listener.onSnapshot(bitmap);
            }
        } else if (listener != null) {
            listener.onSnapshot(bitmap);
        }
    }

    @Override
    public void captureFromGL(SSZRecordCommon.SSZSnapshotListener listener, boolean noriginal) {
        SSZBaseSource.super.captureFromGL(listener, noriginal);
    }

    @Override
    public void enableEncoding() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 26, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 26, new Class[0], void.class);
            return;
        }

        XLog.debug(TAG, "enableEncoding");
        // With a texture encoder, handleFrameAvailable sends type-5 frames directly, so setting
        // the gate is enough.
        if (mPushSourceCallback.isUseTextureEncoder()) {
            XLog.debug(TAG, "enableEncoding isUseTextureEncoder return true");
            bEncoding = true;
            return;
        }

        if (videoWorker != null && videoWorker.isAlive()) {
            try {
                videoWorker.interrupt();
                videoWorker.join();
            } catch (InterruptedException e) {
                printStackTrace(e);
                Thread.currentThread().interrupt();
                return;
            } catch (Throwable throwable) {
                XLog.debug(TAG, "interrupt video worker failed");
            }
            videoWorker = null;
        }

        videoWorker = new Thread(
                () -> {
                    IAFz3z perf = perfEntry;
                    if (perf != null && (Boolean) ShPerfB.perf(new Object[0], this, perf, false, 49, new Class[0],
                            void.class)[0]) {
                        return;
                    }

                    // Thread.interrupted clears the flag as it checks it. An interrupt that
                    // arrives during the wait below is caught there instead, so both paths end the
                    // loop.
                    while (!Thread.interrupted()) {
                        // Drains everything queued before sleeping, so a burst of frames is sent
                        // back to back.
                        while (!isQueueEmpty()) {
                            SSZMediaPicture mediaPicture = bufferQueue.poll();
                            if (mediaPicture != null) {
                                ByteBuffer picture = mediaPicture.picture;

                                // Frames are taken off the queue even while the callback is null;
                                // they are then discarded.
                                if (picture != null && mPushSourceCallback != null) {
                                    int colorType = mediaPicture.colorFormat;

                                    // Size follows the current push size rather than the picture's
                                    // own length: for a non-zero color type at 720x1280 this is
                                    // 720*1280*3/2 = 1,382,400 bytes, and for type 0 it is 4 bytes
                                    // per pixel.
                                    int byteSize = colorType != 0 ? (mPushWidth * mPushHeight * 3 / 2) : (mPushWidth * mPushHeight * 4);
                                    if (frameData == null || frameData.length != byteSize) {
                                        frameData = new byte[byteSize];
                                    }
                                    // A buffer shorter than the expected size means the push size
                                    // changed after the frame was queued. That frame is skipped,
                                    // and its buffer is not put back in the pool.
                                    if (picture.remaining() >= byteSize) {
                                        // The width and height sent with the frame come from the
                                        // picture, while the copied length comes from the push
                                        // size computed above.
                                        picture.get(frameData, 0, byteSize);

                                        if (colorType == 19) {
                                            mPushSourceCallback.onGetVideoFrame(
                                                    new SSZAVFrame.SSZVideoFrame(0, mediaPicture.timestamp,
                                                            frameData, 0, byteSize, mediaPicture.picWidth,
                                                            mediaPicture.picHeight, 19,
                                                            mEffectDataMsg, mediaPicture.capturedTime));
                                        } else {
                                            mPushSourceCallback.onGetVideoFrame(
                                                    new SSZAVFrame.SSZVideoFrame(0, mediaPicture.timestamp,
                                                            frameData, 0, byteSize, mediaPicture.picWidth,
                                                            mediaPicture.picHeight, colorType,
                                                            mEffectDataMsg, mediaPicture.capturedTime));
                                        }

                                        // The buffer goes back to the pool only after its bytes
                                        // are copied into frameData; addByteBuffer clears it for
                                        // the next put.
                                        addByteBuffer(picture);
                                    } else {
                                        XLog.debug(TAG, "encoding frame, byteBuffer drop");
                                    }
                                }
                            }
                        }

                        // The wait is bounded at 500 ms, so a notify that fires before the worker
                        // starts waiting delays a frame by at most that long.
                        synchronized (writeLock) {
                            try {
                                writeLock.wait(500);
                            } catch (InterruptedException e) {
                                // An interrupt during the wait ends the worker, which is how
                                // disableEncoding's interrupt and join complete.
                                return;
                            }
                        }
                    }
                });
        startThread(videoWorker);
        // The gate opens only after the worker has started, so frames that arrive earlier are
        // ignored rather than queued with no consumer.
        bEncoding = true;
    }

    @Override
    public void disableEncoding() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 24, new Class[0], void.class).on) {
            return;
        }

        XLog.debug(TAG, "disableEncoding");
        bEncoding = false;

        // Emptying the queue first lets the worker's inner loop finish quickly. Buffers of the
        // discarded frames are not returned to the pool.
        bufferQueue.clear();

        if (videoWorker != null) {
            videoWorker.interrupt();
            try {
                videoWorker.join();
            } catch (InterruptedException e) {
                printStackTrace(e);
                Thread.currentThread().interrupt();
                return;
            }
            videoWorker = null;
        }

        // The pool is cleared only after the join, so the stopped worker cannot return a buffer
        // after the clear.
        clearByteBuffer();
    }

    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback callback) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{callback}, this, perfEntry, false, 71,
                new Class[]{SSZPushSource.PushSourceCallback.class}, void.class)) {
            ShPerfC.perf(new Object[]{callback}, this, perfEntry, false, 71,
                    new Class[]{SSZPushSource.PushSourceCallback.class}, void.class);
            return;
        }

        mPushSourceCallback = callback;
        if (mPushSourceCallback != null) {
            mPushSourceCallback.setShareContext(mShareContext);
            mPushSourceCallback.setPushParamChangedCallback(
                    new SSZPushSource.PushParamChangedCallback() {
                        public static IAFz3z perfEntry;

                        @Override
                        public void onPushSizeChanged(int newWidth, int newHeight) {
                            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{newWidth, newHeight},
                                    this, perfEntry, false, 2, new Class[]{int.class, int.class}, void.class)) {
                                ShPerfC.perf(new Object[]{newWidth, newHeight}, this, perfEntry, false, 2,
                                        new Class[]{int.class, int.class}, void.class);
                                return;
                            }

                            XLogger.info(TAG, "onPushSizeChanged to: "
                                    + newWidth + "x" + newHeight + ", oldSize: "
                                    + mPushWidth + "x" + mPushHeight);
                            if (newWidth != mPushWidth || newHeight != mPushHeight) {
                                mPushWidth = newWidth;
                                mPushHeight = newHeight;
                                // notifyVideoConfigChange compares the push size with
                                // videoConfig.realWidth and realHeight, and when they differ it
                                // applies those values and sends them to the camera.
                                notifyVideoConfigChange();
                            }
                        }

                        @Override
                        public void onPushFormatChanged(int format, SSZVideoConfig videoConfig) {
                            IAFz3z perf = perfEntry;
                            if (perf != null && (Boolean) ShPerfB.perf(new Object[]{format, videoConfig}, this,
                                    perf, false, 1, new Class[]{int.class, SSZVideoConfig.class}, void.class)[0]) {
                                return;
                            }

                            XLogger.info(TAG, "onPushFormatChanged type:" + format +  " ,videoConfig:" + videoConfig.toString());
                            disableEncoding();
                            setCodecColorType(format);
                            // Only the real width and height are copied into the stored config,
                            // and nothing is copied when setVideoConfig has not been called yet.
                            if (SSZMediaCamera.this.videoConfig != null) {
                                SSZMediaCamera.this.videoConfig.realWidth = videoConfig.realWidth;
                                SSZMediaCamera.this.videoConfig.realHeight = videoConfig.realHeight;
                                SSZMediaCamera.this.notifyVideoConfigChange();
                            }

                            if (mPushVideoConfigChangedCallback != null) {
                                // COLOR_FormatSurface is the format value that texture frames carry and
                                // that setCodecColorType maps to output type 5.
                                mPushVideoConfigChangedCallback.onPushVideoConfigChanged(format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                                        SSZMediaCamera.this.videoConfig);
                            }

                            enableEncoding();
                        }
                    });
        }
    }

    @Override
    public boolean pause(int behavior) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{behavior}, this, perfEntry, false, 56,
                new Class[]{int.class}, boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[]{behavior}, this, perfEntry, false, 56,
                    new Class[]{int.class}, boolean.class);
        }

        if (camera != null) {
            try {
                XLog.debug(TAG,"camera pause capture");
                return camera.pauseCapture();
            } catch (Throwable e) {
                XLog.error(TAG,"pause camera failed!");
            }
        }
        return false;
    }

    @Override
    public boolean resume(int behavior) {
        AFz2aModel model = ShPerfA.perf(new Object[]{behavior}, this, perfEntry, false, 60,
                new Class[]{int.class}, boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }

        if (camera != null) {
            try {
                XLog.debug(TAG,"camera resume capture");
                return camera.resumeCapture();
            } catch (Throwable e) {
                XLog.error(TAG,"resume camera failed!");
            }
        }

        return false;
    }

    @Override
    public boolean turnOnFlashLight(boolean on) {
        return false;
    }

    @Override
    public void setExternFilter(SSZBaseSource.SSZPushExternFilter externFilter) {
    }

    @Override
    public boolean setFilter(SSZLivePushConfig config) {
        return false;
    }

    @Override
    public boolean setMirror(boolean isMirror) {
        return false;
    }

    @Override
    public int getCameraPosition() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 30, new Class[0], int.class);
        if (model.on) {
            return (Integer) model.result;
        }

        int cameraPosition = 0;
        try {
            if (camera != null) {
                int facing = camera.getCameraFacing();
                if (facing == 0) {
                    cameraPosition = 1;
                } else if (facing == 1) {
                    cameraPosition = 2;
                }
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }

        return cameraPosition;
    }

    @Override
    public int getMaxZoom() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 32, new Class[0], int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 32, new Class[0], int.class);
        }

        // Returns 0 before init, otherwise the controller's maximum zoom converted to int.
        return camera == null ? 0 : (int) camera.getMaxZoom();
    }

    @Override
    public void setEffectPath(String factoryName, boolean isClassType) {
        SSZBaseSource.super.setEffectPath(factoryName, isClassType);
    }

    @Override
    public boolean setFilterParameter(SSZFilterParameter params) {
        return false;
    }

    @Override
    public void setConfig(SSZLivePushConfig config) {
        if (ShPerfA.perf(new Object[]{config}, this, perfEntry, false, 63, new Class[]{SSZLivePushConfig.class},
                void.class).on) {
            return;
        }

        pushConfig = config;
        notifyPushConfigChange();
    }

    @Override
    public void notifyVideoCacheState(int level) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{level}, this, perfEntry, false, 52,
                new Class[]{int.class}, void.class)[0]) {
            return;
        }

        switch (level) {
            case 1:
                isNetworkBusy = true;
                dropFrameStep = 3;
                break;
            case 2:
                isNetworkBusy = true;
                dropFrameStep = 2;
                break;
            case 3:
                isNetworkBusy = true;
                dropFrameStep = 1;
                break;
            case 0:
                isNetworkBusy = false;
                dropFrameStep = 0;
                break;
        }
        XLog.debug(TAG, "notifyVideoCacheState state:" + level + " dropFrameStep:" + dropFrameStep + " isNetworkBusy:" + isNetworkBusy);
    }

    @Override
    public void setVideoConfig(SSZVideoConfig config) {
        if (ShPerfA.perf(new Object[]{config}, this, perfEntry, false, 75, new Class[]{SSZVideoConfig.class},
                void.class).on) {
            return;
        }

        videoConfig = config;
        enableDropBeforeEncode = config.enableDropBeforeEncode;
        dropThreshold = config.dropThreshold;
        notifyVideoConfigChange();
    }

    @Override
    public void updateVideoConfig(SSZVideoConfig config) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{config}, this, perfEntry, false, 86,
                new Class[]{SSZVideoConfig.class}, void.class)) {
            ShPerfC.perf(new Object[]{config}, this, perfEntry, false, 86, new Class[]{SSZVideoConfig.class},
                    void.class);
            return;
        }

        videoConfig = config;
        enableDropBeforeEncode = config.enableDropBeforeEncode;
        dropThreshold = config.dropThreshold;
        notifyVideoConfigChange();
    }

    @Override
    public void setCodecColorType(int type) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{type}, this, perfEntry, false, 62,
                new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{type}, this, perfEntry, false, 62, new Class[]{int.class}, void.class);
            return;
        }

        // maps the codec color format to the camera output frame type
        switch (type) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                mOutputColorFormat = 2;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                mOutputColorFormat = 1;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                mOutputColorFormat = 0;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
                mOutputColorFormat = 5;
                break;
        }

        if (camera != null) {
            camera.setOutputColorFormat(mOutputColorFormat);
        }
    }

    @Override
    public void disableCaptureTimestamp(boolean isDisable) {
        mDisableCaptureTimestamp = isDisable;
    }

    @Override
    public void setUpFixConfig(SSZLivePushConfig config) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{config}, this, perfEntry, false, 74,
                new Class[]{SSZLivePushConfig.class}, void.class)) {
            ShPerfC.perf(new Object[]{config}, this, perfEntry, false, 74, new Class[]{SSZLivePushConfig.class},
                    void.class);
            return;
        }

        pushConfig = config;
        notifyPushConfigChange();
    }

    @Override
    public int getCameraFps() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 29, new Class[0], int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 29, new Class[0], int.class);
        }

        int fps = 0;
        if (null != mCameraFps) {
            fps = mCameraFps.getCameraFps();
        }
        return fps;
    }

    @Override
    public boolean handleFocusMetering(float x, float y) {
        AFz2aModel model = ShPerfA.perf(new Object[]{x, y}, this, perfEntry, false, 39,
                new Class[]{float.class, float.class}, boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }

        if (camera != null) {
            camera.focusMetering(x, y);
        }

        return false;
    }

    @Override
    public void switchCamera() {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[0], this, perf, false, 82, new Class[0], void.class)[0]) {
            return;
        }

        if (camera != null) {
            camera.switchCamera();
        }
    }

    @Override
    public boolean isFrontCamera() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 47, new Class[0], boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 47, new Class[0], boolean.class);
        }

        boolean cameraface = true;
        try {
            if (camera != null) {
                cameraface = camera.getCameraFacing() != 0;
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }

        return cameraface;
    }

    @Override
    public boolean setZoom(int zoom) {
        AFz2aModel model = ShPerfA.perf(new Object[]{zoom}, this, perfEntry, false, 78,
                new Class[]{int.class}, boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }

        int curZoom = zoom;
        if (camera != null) {
            camera.setZoom(curZoom);
        }

        return false;
    }

    @Override
    public void handleZoom(int scale) {
        if (ShPerfA.perf(new Object[]{scale}, this, perfEntry, false, 45, new Class[]{int.class}, void.class).on) {
            return;
        }

        int curScale = scale;
        if (camera != null) {
            camera.setZoom(curScale);
        }
    }

    /**
     * Reached through CameraCallbackImpl when the controller reports an open failure; forwards it
     * to the monitor with source type 1.
     */
    private void handleOpenCameraFailed() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 41, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 41, new Class[0], void.class);
            return;
        }

        if (sourceMonitor != null) {
            sourceMonitor.onSourceOpenFail(1);
        }
    }

    /**
     * Reached through CameraCallbackImpl on a successful open. The facing flag is not passed to
     * the monitor.
     */
    private void handleOpenCameraSuccess(boolean front) {
        if (ShPerfA.perf(new Object[]{Byte.valueOf(front ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 42,
                new Class[]{boolean.class}, void.class).on) {
            return;
        }

        if (sourceMonitor != null) {
            sourceMonitor.onSourceOpenSuccess(1);
        }
    }

    private void handleSwitchCameraFailed() {}

    private void handleSwitchCameraSuccess(boolean front) { }

    /**
     * Only logs the push size. The monitor's first-frame event is sent from handleFrameAvailable,
     * when the first byte frame arrives while encoding.
     */
    private void handleFirstFrame() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 38, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 38, new Class[0], void.class);
            return;
        }

        XLogger.info(TAG, "handleFirstFrame, mPushWidth: " + mPushWidth + " ,mPushHeight: " + mPushHeight);
    }

    @Override
    public void takePictureInArea(RectF rect, TakePictureCallback callback) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{rect, callback}, this, perfEntry, false, 83,
                new Class[]{RectF.class, TakePictureCallback.class}, void.class)) {
            ShPerfC.perf(new Object[]{rect, callback}, this, perfEntry, false, 83,
                    new Class[]{RectF.class, TakePictureCallback.class}, void.class);
            return;
        }

        XLog.debug(TAG, "takePictureInArea rect:" + rect + " callback:" + callback);
        if (camera != null) {
            camera.takePictureInArea(rect, callback);
        }
    }

    /**
     * Builds the LiveConfig from the builder and creates a fresh controller. Each init replaces
     * the camera field, and the callback registered here routes every controller event back into
     * this object.
     */
    public void init(MediaCameraConfigBuilder builder) {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[]{builder}, this, perf, false, 46,
                new Class[]{MediaCameraConfigBuilder.class}, void.class)[0]) {
            return;
        }

        XLog.debug(TAG, "initMediaCamera config:" + builder);
        LiveConfig captureConfig = new LiveConfig();
        captureConfig.containerView = containerView;
        captureConfig.openAttemptTimes = builder.openAttemptTimes;
        // Metering ratios are fixed here and do not come from the builder.
        captureConfig.meteringWidthRatio = 5f;
        captureConfig.meteringHeightRatio = 1.0f;
        captureConfig.previewSize = new SSZMediaSize(builder.previewWidth, builder.previewHeight);
        captureConfig.outputColorFormat = mOutputColorFormat;
        captureConfig.fixedSize = true;
        captureConfig.aspectMode = builder.aspectMode;
        captureConfig.cameraFace = builder.cameraFace;
        // The push size is reset to 720x1280 on every init, whatever the builder's preview size. A
        // later video config can change it through notifyVideoConfigChange.
        mPushWidth = 720;
        mPushHeight = 1280;
        captureConfig.outputSize = new SSZMediaSize(mPushWidth, mPushHeight);
        captureConfig.frameRate = builder.frameRate;
        if (builder.safeArea != null) {
            captureConfig.safeArea = builder.safeArea;
        }
        captureConfig.autoEffectMirror = builder.autoEffectMirror;
        mPreviewWidth = builder.previewWidth;
        mPreviewHeight = builder.previewHeight;

        captureConfig.centerVertical = builder.centerVertical;
        captureConfig.focusMode = builder.focusMode;
        // The controller is told to start on its own, in addition to startSource's explicit
        // startCapture.
        captureConfig.autoStart = true;

        // Non-positive builder values leave LiveConfig's own default sample rate.
        if (builder.sampleRate > 0) {
            captureConfig.sampleRate = builder.sampleRate;
        }

        // Must run before the channel is copied below: a push_audio_config channel in the JSON
        // overwrites builder.channel through setAudioChannels. It also sets the queue limit and
        // fps-control flag that the frame path and startSource read later.
        parsePushConfig(builder, builder.pushConfig);

        if (builder.channel > 0) {
            captureConfig.channel = builder.channel;
        }

        XLog.debug(TAG, " camera config out size = " + captureConfig.outputSize + " config:" + captureConfig);

        camera = new CameraControllerImpl();
        camera.init(captureConfig);
        camera.setCameraCallback(new CameraCallbackImpl(this));
    }

    @Override
    public void setMonitor(SSZSourceMonitor monitor) {
        sourceMonitor = monitor;
    }

    @Override
    public void setAudioDataCallback(IAudioDataCallback callback) {
        mAudioDataCallback = callback;
    }

    @Override
    public void setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper) {
        mVideoTrackingDataHelper = videoTrackingDataHelper;
    }

    @Override
    public void setPushVideoConfigChangedCallback(SSZPushSource.PushVideoConfigChangedCallback callback) {
        mPushVideoConfigChangedCallback = callback;
    }

    @Override
    public void disableContentDelayReport(boolean disable) {
        mDisableContentDelayReport = disable;
    }

    @Override
    public void disableUnsharpSeiEncode(boolean disable) {
        mDisableUnsharpSeiEncode = disable;
    }

    @Override
    public CameraController getCameraContext() {
        return camera;
    }

    @Override
    public void setExposureCompensation(float compensation) {
    }

    @Override
    public void releaseCamera() {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[0], this, perf, false, 58, new Class[0], void.class)[0]) {
            return;
        }

        if (camera != null) {
            XLog.info(TAG, "releaseCamera");
            camera.releaseCamera();
        }
    }

    @Override
    public void recoverCamera() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 57, new Class[0], void.class).on) {
            return;
        }

        if (camera != null) {
            XLog.info(TAG, "recoverCamera");
            camera.recoverCamera();
        }
    }

    @Override
    public void pause() {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[0], this, perf, false, 55, new Class[0], void.class)[0]) {
            return;
        }

        if (camera != null) {
            camera.pause();
        }
    }

    @Override
    public void resume() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 59, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 59, new Class[0], void.class);
            return;
        }

        if (camera != null) {
            camera.resume();
        }
    }

    /**
     * Reads optional keys from the JSON text, for example
     * {"push_audio_config":{"channel":2},"max_camera_queue_size_limit":10,"camera_fps_control":1},
     * which gives 2 channels, a queue limit of 10 and fps control on. Null or empty text changes
     * nothing.
     */
    private void parsePushConfig(MediaCameraConfigBuilder videoConfig, String msg) {
        if (ShPerfA.perf(new Object[]{videoConfig, msg}, this, perfEntry, false, 54,
                new Class[]{MediaCameraConfigBuilder.class, String.class}, void.class).on) {
            return;
        }

        if (msg != null && !msg.isEmpty()) {
            try {
                JSONObject object = new JSONObject(msg);
                if (object.has("push_audio_config")) {
                    JSONObject audioConfigJsonObject = object.getJSONObject("push_audio_config");
                    if (audioConfigJsonObject != null) {
                        // Missing or non-numeric channel values fall back to 1.
                        int channel = audioConfigJsonObject.optInt("channel", 1);
                        videoConfig.setAudioChannels(channel);
                        XLog.info(TAG, "parsePushConfig channel:" + channel);
                    }
                }

                if (object.has("max_camera_queue_size_limit")) {
                    // getInt throws when the value is not a number. The catch below then logs the
                    // failure, and keys after this point are not applied, while values already set
                    // stay.
                    mMaxBufferQueueLimit = object.getInt("max_camera_queue_size_limit");
                }

                if (object.has("camera_fps_control")) {
                    // Any positive number enables fps control; 0 or a negative number disables it.
                    mEnableCameraFpsControl = object.getInt("camera_fps_control") > 0;
                }

                XLog.info(TAG, "parsePushConfig mMaxBufferQueueLimit=" + mMaxBufferQueueLimit);
            }catch (Throwable e){
                XLog.error(TAG, "parsePushConfig failed " + e);
            }
        }
    }

    private void notifyPushConfigChange() {
    }

    /**
     * Loop condition for the worker's inner drain, with a hook check like the other methods.
     */
    private boolean isQueueEmpty() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 48, new Class[0], boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }

        return bufferQueue.isEmpty();
    }

    /**
     * Runs once per camera frame on the controller's callback thread. Texture frames (type 5) are
     * sent directly and never reach the byte path. Byte frames are checked against the encoder
     * format, optionally dropped, copied into a pooled buffer, queued, and then announced to the
     * worker.
     */
    private void handleFrameAvailable(CameraOutputFrame outputFrame) {
        IAFz3z perf = perfEntry;
        if (perf != null && (Boolean) ShPerfB.perf(new Object[]{outputFrame}, this, perf, false, 40,
                new Class[]{CameraOutputFrame.class}, void.class)[0]) {
            return;
        }

        CameraOutputFrame frame = outputFrame;
        long capturedTime = 0;
        // The server time is taken before any filtering, so it marks when the frame arrived here.
        if (!mDisableContentDelayReport) {
            capturedTime = SSZStatus.getCurrentServerTimestamp();
        }

        try {
            // Tracking the effect data does not depend on bEncoding, so the JSON stays current
            // even while encoding is off. A serialization failure is logged and leaves the
            // previous message in place.
            if (!mDisableUnsharpSeiEncode && frame != null && frame.effectData != null && !frame.effectData.isEmpty()) {
                if (null == mSavedEffectData) {
                    mSavedEffectData = new HashMap<>();
                    mSavedEffectData.putAll(frame.effectData);
                    mEffectDataMsg = JsonUtils.gson.toJson(mSavedEffectData);
                    XLog.debug(TAG, "init effectData " + mEffectDataMsg);
                } else {
                    // Map equality compares contents, so an unchanged map arriving with every
                    // frame does not rebuild the JSON.
                    if (!mSavedEffectData.equals(frame.effectData)) {
                        mSavedEffectData.clear();
                        mSavedEffectData.putAll(frame.effectData);
                        mEffectDataMsg = JsonUtils.gson.toJson(mSavedEffectData);
                        XLog.debug(TAG, "update effectData " + mEffectDataMsg);
                    }
                }
            }
        } catch (Exception e) {
            XLogger.error(TAG, "handleFrameAvailable, update effectData failed, e:" + e);
        }

        // texture frame
        if (frame != null && frame.type == 5) {
            // Texture frames that arrive while encoding is off are discarded, and the return below
            // keeps them out of the byte path either way.
            if (bEncoding) {
                // After a push size change, frames of the old size keep arriving until the camera
                // applies the new output size; they are discarded here rather than sent with the
                // wrong dimensions.
                if (mPushWidth != frame.width || mPushHeight != frame.height) {
                    XLogger.warn(TAG, "handleFrameAvailable need return, camera outputSize is change to: "
                            + mPushWidth + "x" + mPushHeight + ",but now frame size is: " + frame.width + "x" + frame.height);
                    return;
                }
                mCameraFps.calculateCameraFps();

                if (null != mVideoTrackingDataHelper) {
                    mVideoTrackingDataHelper.setInSize(mPreviewWidth, mPreviewHeight);
                    mVideoTrackingDataHelper.setOutSize(frame.width, frame.height);
                    // Texture frames may carry no byte array, in which case 0 bytes are reported.
                    mVideoTrackingDataHelper.calculateInData(null == frame.data ? 0 : frame.data.length);
                }

                // Used as is while capture timestamps are disabled, which is the default.
                long timestamp = System.nanoTime();
                // 优先使用帧自带的时间戳，不可用时则使用本地生成的时间戳
                if (!mDisableCaptureTimestamp) {
                    long frameTimestamp = frame.timestamp;
                    if (frameTimestamp > 0) {
                        // The frame's timestamp is multiplied by 1000, so 40,000 becomes
                        // 40,000,000. A non-positive timestamp falls back to elapsedRealtimeNanos.
                        timestamp = frameTimestamp * 1000;
                    } else {
                        timestamp = SystemClock.elapsedRealtimeNanos();
                    }
                }

                // Offset and length are 0 because the pixels live in the texture whose id is set
                // next; the format is COLOR_FormatSurface.
                SSZAVFrame.SSZVideoFrame videoFrame = new SSZAVFrame.SSZVideoFrame(0, timestamp,
                        frame.data, 0, 0, frame.width, frame.height,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, mEffectDataMsg, capturedTime);
                videoFrame.textureId = frame.textureId;
                // Called synchronously on the camera thread with no queue, so a slow callback
                // slows frame delivery. mPushSourceCallback must be set at this point.
                mPushSourceCallback.onGetVideoFrame(videoFrame);
            }
            return;
        }


        // Byte frames need encoding on and a data array; otherwise nothing is queued and the
        // worker is not woken.
        if (bEncoding && frame != null && null != frame.data) {
            // Sent once for the whole life of this object: hasDrawFirstFrame is never reset.
            if (!hasDrawFirstFrame && sourceMonitor != null) {
                sourceMonitor.onSourceFirstFrame(1);
                hasDrawFirstFrame = true;
            }

            int msgType = getMediaColorType(frame.type);
            int codecType = getColorFormat();
            // When the encoder's format differs from the frame's, setCodecColorType sends the
            // matching output type to the camera and this frame is dropped. For example, an
            // encoder at 19 while frames arrive as type 1, which maps to 21, switches the camera
            // to type 2.
            if (null != mPushSourceCallback && codecType != 0 && codecType != msgType) {
                setCodecColorType(codecType);
                // drop old format frame.
                XLog.debug(TAG, "handleFrameAvailable, color format not match, reset type and return. " + "media format: " + msgType + ", codec format is: " + codecType);
                return;
            }

            // handleDropFrame runs only when dropping is enabled, so frameCnt and dropCnt do not
            // move otherwise.
            if (!enableDropBeforeEncode || !handleDropFrame()) {
                try {
                    // With the default limit of 30, a frame that arrives while 30 are already
                    // queued is dropped; a limit of 0 removes the bound.
                    if (0 == mMaxBufferQueueLimit || bufferQueue.size() < mMaxBufferQueueLimit) {
                        // Reuses a pooled buffer of exactly this length when one exists, which
                        // avoids a direct allocation for every frame.
                        ByteBuffer byteBuffer = getByteBuffer(frame.data.length);
                        byteBuffer.put(frame.data);
                        // put leaves the position at the end of the data. Resetting it to 0 makes
                        // remaining equal the frame length, which the worker checks before
                        // copying.
                        byteBuffer.position(0);
                        int inSize = byteBuffer.remaining();
                        bufferQueue.add(new SSZMediaPicture(byteBuffer, frame.width, frame.height, getMediaColorType(frame.type), frame.timestamp, capturedTime));

                        // Counted only for frames that were actually queued, so dropped frames do
                        // not raise the measured rate.
                        mCameraFps.calculateCameraFps();

                        if (null != mVideoTrackingDataHelper) {
                            mVideoTrackingDataHelper.setInSize(mPreviewWidth, mPreviewHeight);
                            mVideoTrackingDataHelper.setOutSize(frame.width, frame.height);
                            mVideoTrackingDataHelper.calculateInData(inSize);
                            mVideoTrackingDataHelper.calculatePreviewCost();
                        }
                    }
                } catch (Exception e) {
                    XLog.warn(TAG, "allocbuffer failed, error Msg:" + e);
                }
            }

            // Retunes the step from the queue length after every byte frame. With dropThreshold 5:
            // more than 15 queued gives step 1, more than 10 gives 2, 5 or more gives 3, and fewer
            // gives 0, but only while the network is not marked busy.
            if (enableDropBeforeEncode) {
                int size = bufferQueue.size();
                if (size > dropThreshold * 3) {
                    dropFrameStep = 1;
                } else if (size > dropThreshold * 2) {
                    dropFrameStep = 2;
                } else if (size >= dropThreshold) {
                    dropFrameStep = 3;
                } else if (!isNetworkBusy) {
                    dropFrameStep = 0;
                }
            }

            // The notify happens even when this frame was dropped, so the worker still drains what
            // is already queued.
            synchronized (writeLock) {
                writeLock.notifyAll();
            }
        }
    }

    /**
     * Decides, with the counters, whether the current frame is dropped. frameCnt advances only
     * while the step is positive, so the dropping pattern resumes where it stopped when the step
     * changes.
     */
    private boolean handleDropFrame() {
        IAFz3z perf = perfEntry;
        if (perf != null) {
            Object[] os = ShPerfB.perf(new Object[0], this, perf, false, 37, new Class[0], boolean.class);
            if ((Boolean) os[0]) {
                return (Boolean) os[1];
            }
        }

        boolean isDrop = false;
        if (dropFrameStep > 0) {
            if (frameCnt++ % dropFrameStep == 0) {
                isDrop = true;
                // dropCnt is incremented after the test, so a log line appears at drops 1, 101,
                // 201 and so on, each showing the new count.
                if (dropCnt++ % 100 == 0)
                    XLog.info(TAG, "handleDropFrame dropCnt:" + dropCnt);
                if (null != mPushSourceCallback) {
                    // The running drop total is reported on every dropped frame, not only when a
                    // log line is written.
                    mPushSourceCallback.onDropFrameBeforeEncode(dropCnt);
                }
            }
        }
        return isDrop;
    }

    /**
     * Only the mixed audio data is forwarded, and only when both it and the audio callback are
     * present.
     */
    private void handleAudioFrameAvailable(SSZCameraAudioFrame audioFrame) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{audioFrame}, this, perfEntry, false, 35,
                new Class[]{SSZCameraAudioFrame.class}, void.class)) {
            ShPerfC.perf(new Object[]{audioFrame}, this, perfEntry, false, 35, new Class[]{SSZCameraAudioFrame.class},
                    void.class);
            return;
        }

        SSZCameraAudioData audioData = audioFrame.mixedData;
        if (audioData != null && mAudioDataCallback != null) {
            mAudioDataCallback.onAudioDataCame(audioData.data, audioData.size,
                    audioData.pts, audioData.sampleRate, audioData.sampleFormat,
                    audioData.channels);
        }
    }

    /**
     * Fluent settings that init reads into a LiveConfig. Each setter returns the same instance, so
     * calls can be chained.
     */
    public static class MediaCameraConfigBuilder {
        public static IAFz3z perfEntry;
        public int aspectMode;
        public boolean centerVertical;
        public int cameraFace;
        public int openAttemptTimes;
        public int frameRate;
        public int previewWidth;
        public int previewHeight;

        public Rect safeArea;
        /**
         * JSON text that init passes to parsePushConfig, which may change channel through
         * setAudioChannels.
         */
        public String pushConfig;
        public int focusMode = 2;
        public boolean autoEffectMirror = true;

        public String extraConfig;

        //音视频参数
        public int sampleRate = 48000;
        public int channel = 1; //默认单声道

        /**
         * Defaults: aspect mode 0, vertical centering on, camera face 1, 20 fps, 3 open attempts,
         * and a 720x1280 preview.
         */
        public MediaCameraConfigBuilder() {
            this.aspectMode = 0;
            this.centerVertical = true;
            this.cameraFace = 1;
            this.frameRate = 20;
            this.openAttemptTimes = 3;
            this.previewWidth = 720;
            this.previewHeight = 1280;
        }

        public MediaCameraConfigBuilder setCameraFace(int cameraFace) {
            this.cameraFace = cameraFace;
            return this;
        }

        public MediaCameraConfigBuilder setAspectMode(int aspectMode) {
            this.aspectMode = aspectMode;
            return this;
        }

        public MediaCameraConfigBuilder setCenterVertical(boolean centerVertical) {
            this.centerVertical = centerVertical;
            return this;
        }

        public MediaCameraConfigBuilder setOpenAttemptTimes(int times) {
            this.openAttemptTimes = times;
            return this;
        }

        public MediaCameraConfigBuilder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public MediaCameraConfigBuilder setPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
            return this;
        }

        public MediaCameraConfigBuilder setSafeArea(Rect viewPort) {
            safeArea = viewPort;
            return this;
        }

        public MediaCameraConfigBuilder setFocusMode(int focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public MediaCameraConfigBuilder setAutoEffectMirror(boolean autoMirror) {
            autoEffectMirror = autoMirror;
            return this;
        }

        public MediaCameraConfigBuilder setEncoderExtraConfig(String extraConfig) {
            this.extraConfig = extraConfig;
            return this;
        }

        public MediaCameraConfigBuilder setPushConfig(String pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        /**
         * Also called by parsePushConfig, so a channel from the push config replaces the value set
         * here.
         */
        public MediaCameraConfigBuilder setAudioChannels(int channels) {
            channel = channels;
            return this;
        }

        public MediaCameraConfigBuilder setAudioSampleRate(int sr) {
            sampleRate = sr;
            return this;
        }

        @Override
        public String toString() {
            if (ShPerfC.checkNotNull(perfEntry)
                    && ShPerfC.on(new Object[0], this, perfEntry, false, 14, new Class[0], String.class)) {
                return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 14, new Class[0], String.class);
            }

            return "MediaCameraConfigBuilder {" +
                    "previewWidth:" + previewWidth +
                    ", previewHeight:" + previewHeight +
                    ", sampleRate:" + sampleRate +
                    ", frameRate:" + frameRate +
                    ", extraConfig:" + extraConfig +
                    ", pushConfig:" + pushConfig +
                    '}';
        }
    }

    /**
     * Forwards controller events to the owning SSZMediaCamera. Each event is passed on only while
     * that object can still be reached through the weak reference.
     */
    public static class CameraCallbackImpl implements CameraStateCallback {

        public static IAFz3z perfEntry;
        /**
         * Weak, so the controller's hold on this callback does not keep the SSZMediaCamera alive;
         * once it has been collected, events are ignored.
         */
        private final WeakReference<SSZMediaCamera> outer;

        public CameraCallbackImpl(SSZMediaCamera camera) {
            outer = new WeakReference<>(camera);
        }

        @Override
        public void onCameraFrameAvailable(CameraOutputFrame outputFrame) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{outputFrame}, this, perfEntry, false, 5,
                    new Class[]{CameraOutputFrame.class}, void.class)) {
                ShPerfC.perf(new Object[]{outputFrame}, this, perfEntry, false, 5,
                        new Class[]{CameraOutputFrame.class}, void.class);
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleFrameAvailable(outputFrame);
            }
        }

        @Override
        public void onCameraFirstFrameAvailable() {
            IAFz3z perfIndex = perfEntry;
            if (perfIndex != null
                    && (Boolean) ShPerfB.perf(new Object[0], this, perfIndex, false, 4, new Class[0], void.class)[0]) {
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleFirstFrame();
            }
        }

        @Override
        public void onCameraOpenFailed() {
            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], void.class).on) {
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleOpenCameraFailed();
            }
        }

        @Override
        public void onCameraOpenSuccess(boolean front) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(front ? (byte) 1 : (byte) 0)},
                    this, perfEntry, false, 7, new Class[]{boolean.class}, void.class)[0]) {
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleOpenCameraSuccess(front);
            }
        }

        @Override
        public void onCameraStreamingInit(EGLContext context) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{context}, this, perfEntry, false, 8,
                    new Class[]{EGLContext.class}, void.class)) {
                ShPerfC.perf(new Object[]{context}, this, perfEntry, false, 8, new Class[]{EGLContext.class},
                        void.class);
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleCameraStreamingInit(context);
            }
        }

        @Override
        public void onCameraAudioFrameAvailable(SSZCameraAudioFrame audioFrame) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{audioFrame}, this, perfEntry, false, 2,
                    new Class[]{SSZCameraAudioFrame.class}, void.class)) {
                ShPerfC.perf(new Object[]{audioFrame}, this, perfEntry, false, 2, new Class[]{SSZCameraAudioFrame.class},
                        void.class);
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleAudioFrameAvailable(audioFrame);
            }
        }

        @Override
        public void onCameraSwitchSuccess(boolean mirror) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(mirror ? (byte) 1 : (byte) 0)},
                    this, perfEntry, false, 10, new Class[]{boolean.class}, void.class)[0]) {
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleSwitchCameraSuccess(mirror);
            }
        }

        public void onCameraSwitchFailed() {
            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], void.class).on) {
                return;
            }

            SSZMediaCamera camera = outer.get();
            if (camera != null) {
                camera.handleSwitchCameraFailed();
            }
        }

        @Override
        public void onCameraBGMPlayEvent(SSZMediaCameraBGMPlayerEvent bgmPlayerEvent) {
            if (ShPerfA.perf(new Object[]{bgmPlayerEvent}, this, perfEntry, false, 3,
                    new Class[]{SSZMediaCameraBGMPlayerEvent.class}, void.class).on) {
                return;
            }

            XLog.debug(TAG, "onCameraBGMPlayEvent type:" + bgmPlayerEvent.getEventType() + " msg:" + bgmPlayerEvent.getMsg());
            SSZMediaCamera camera = outer.get();
            if (camera != null && camera.mAudioDataCallback != null) {
                camera.mAudioDataCallback.onAudioPlayState(bgmPlayerEvent.getEventType());
            }
        }

        @Override
        public void onCameraAudioCaptureError(int errType, String errMsg) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{errType, errMsg}, this, perfEntry, false, 1,
                    new Class[]{int.class, String.class}, void.class)[0]) {
                return;
            }

            XLog.debug(TAG, "onCameraAudioCaptureError code:" + errType + " msg:" + errMsg);
        }
    }

    /**
     * The encoder's requested color format, defaulting to 19 when no callback is set. Values other
     * than 19, 21 and 39 are replaced by a fixed fallback constant, which then never equals a
     * value from getMediaColorType.
     */
    private int getColorFormat() {
        IAFz3z perf = perfEntry;
        if (perf != null) {
            Object[] os = ShPerfB.perf(new Object[0], this, perf, false, 31, new Class[0], int.class);
            if ((Boolean) os[0]) {
                return (Integer) os[1];
            }
        }

        int colorFormat = 19;
        if (null != mPushSourceCallback) {
            colorFormat = mPushSourceCallback.encodeColorFormat();
        }
        if (19 != colorFormat
                && 21 != colorFormat
                && 39 != colorFormat) {
            colorFormat = 1094862674;
        }

        return colorFormat;
    }

    // maps the camera output frame type to a codec color format
    private int getMediaColorType(int cameraColorFormat) {
        int mediaColorFormat = -1;
        switch (cameraColorFormat) {
            case 0:
                mediaColorFormat = 39;
                break;
            case 1:
                mediaColorFormat = 21;
                break;
            case 2:
                mediaColorFormat = 19;
                break;
        }
        return mediaColorFormat;
    }

    /**
     * Keeps the context so that a callback set later receives it from setPushSourceCallback, and
     * forwards it right away when a callback already exists.
     */
    private void handleCameraStreamingInit(EGLContext context) {
        if (ShPerfA.perf(new Object[]{context}, this, perfEntry, false, 36, new Class[]{EGLContext.class},
                void.class).on) {
            return;
        }

        XLogger.info(TAG, "handleCameraStreamingInit, context: " + context);
        mShareContext = context;
        if (mPushSourceCallback != null) {
            mPushSourceCallback.setShareContext(mShareContext);
        }
    }

    /**
     * Reconciles the camera with the stored video config: capture size, push size, and frame rate.
     * It does nothing until both init and a video config have been applied.
     */
    private void notifyVideoConfigChange() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 53, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 53, new Class[0], void.class);
            return;
        }

        if (camera != null && videoConfig != null) {

            // A config preview of at least 1080x1920 raises the capture size to 1080x1920. Smaller
            // previews leave the capture size as the controller has it.
            if ((videoConfig.previewWidth >= 1080) && (videoConfig.previewHeight >= 1920)) {
                camera.setCaptureSize(new SSZMediaSize(1080, 1920));
            }

            // The config's real size wins over the current push size. The camera output is changed
            // only on a real difference, so repeated calls do not reconfigure it.
            if ((mPushWidth != videoConfig.realWidth) || (mPushHeight != videoConfig.realHeight)) {
                mPushWidth = videoConfig.realWidth;
                mPushHeight = videoConfig.realHeight;
                XLogger.info(TAG, "notifyVideoConfigChange setOutputSize mPushWidth:" + mPushWidth + " mPushHeight:" + mPushHeight);
                camera.setOutputSize(new SSZMediaSize(mPushWidth, mPushHeight));
            }

            final int cfps = videoConfig.frameRate;

            if (isFirstConfig) {
                isFirstConfig = false;
                // The first rate is applied one second later on the main looper, using the rate
                // captured at this moment; later config changes do not alter this delayed call.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{cfps}, this, perfEntry, false, 50,
                            new Class[]{int.class}, void.class)) {
                        ShPerfC.perf(new Object[]{cfps}, this, perfEntry, false, 50, new Class[]{int.class},
                                void.class);
                        return;
                    }

                    updateCameraFrameRate(cfps);
                }, 1000);
            } else {
                // After the first config, the camera is touched only when the rate actually
                // changes, for example 20 to 15.
                if (lastFps != cfps) {
                    updateCameraFrameRate(cfps);
                    lastFps = cfps;
                }
            }
        }
    }

    /**
     * Updates the tracking helper and the controller. A null camera or any controller error is
     * caught and logged, which also covers the delayed first call running after destory.
     */
    private void updateCameraFrameRate(int fps) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{fps}, this, perfEntry, false, 85,
                new Class[]{int.class}, void.class)[0]) {
            return;
        }
        try {
            XLog.debug(TAG, "updateCameraFrameRate, fps=" + fps);
            if (null != mVideoTrackingDataHelper) {
                mVideoTrackingDataHelper.updateCameraFps(fps);
            }
            camera.setFrameRate(fps);
        } catch (Throwable th) {
            XLog.error(TAG, "updateCameraFrameRate " + fps + ", failed");
        }
    }

    /**
     * Returns a buffer to the pool under mLock. When three buffers are already held, the oldest is
     * evicted first, so the pool never grows past three.
     */
    private void addByteBuffer(ByteBuffer byteBuffer) {
        if (ShPerfA.perf(new Object[]{byteBuffer}, this, perfEntry, false, 18, new Class[]{ByteBuffer.class},
                void.class).on) {
            return;
        }
        synchronized (mLock) {
            // With three buffers held, the check is true and the oldest is removed before this one
            // is added, leaving three.
            if (mByteBufferCacheList.size() > 2) {
                mByteBufferCacheList.remove(0);
            }
            // clear resets position and limit, so the next put can fill the whole capacity.
            byteBuffer.clear();
            mByteBufferCacheList.add(byteBuffer);
        }
    }

    /**
     * Drops every pooled buffer under mLock; disableEncoding calls it once the worker has stopped.
     */
    private void clearByteBuffer() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 20, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0], void.class);
            return;
        }
        synchronized (mLock) {
            mByteBufferCacheList.clear();
        }
    }

    /**
     * The search removes each pooled buffer it inspects, so buffers of the wrong capacity are
     * discarded rather than kept. After a size change, for example from 1,382,400 to 460,800
     * bytes, the old-size buffers leave the pool this way.
     */
    private ByteBuffer getByteBuffer(int size) {
        AFz2aModel model = ShPerfA.perf(new Object[]{size}, this, perfEntry, false, 27,
                new Class[]{int.class}, ByteBuffer.class);
        if (model.on) {
            return (ByteBuffer) model.result;
        }

        ByteBuffer byteBuffer = null;
        synchronized (mLock) {
            while (mByteBufferCacheList.size() > 0) {
                ByteBuffer buffer = mByteBufferCacheList.remove(0);
                if (buffer.capacity() == size) {
                    byteBuffer = buffer;
                    break;
                }
            }
        }
        if (null == byteBuffer) {
            // A new direct buffer in native byte order is allocated only when no pooled buffer has
            // exactly the requested capacity.
            byteBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        }
        byteBuffer.clear();
        return byteBuffer;
    }

    private void writeRawData(byte[] data) {
        if (ShPerfA.perf(new Object[]{data}, this, perfEntry, false, 87, new Class[]{byte[].class}, void.class).on) {
            return;
        }
        String path = containerView.getContext().getExternalFilesDir("assets").getAbsolutePath() + File.separator + "raw" + File.separator;
        String filepath = containerView.getContext().getExternalFilesDir("assets").getAbsolutePath() + File.separator + "raw" + File.separator + (rawFileIndex) + ".yuv";
        XLog.debug(TAG, " write raw path = " + filepath);
        rawFileIndex++;
        if (null != data) {
            int length = data.length;
            if (length > 0) {
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(filepath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        printStackTrace(e);
                    }
                }
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e2) {
                    printStackTrace(e2);
                }
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                } catch (Exception e3) {
                    printStackTrace(e3);
                } finally {
                    try {
                        in.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e4) {
                        printStackTrace(e4);
                    }
                }
            }
        }
    }
}
