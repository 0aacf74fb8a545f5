/*
 * Feeds camera frames through a GL renderer into an on-screen preview and, while encoding is on,
 * into a background thread that hands raw frames to the push callback. The camera manager delivers
 * each YUV frame through the render callback built in the constructor; that frame replaces any
 * pending one in a one-slot list and requests a render. On the GL thread onDrawFrame applies
 * pending size changes, lets the external filter turn the YUV data into a texture, draws it with
 * the display and push matrices and, while encoding, queues the filter's FBO buffer and wakes the
 * worker. The worker drains that queue, copies each buffer into a reused byte array and passes it
 * to onGetVideoFrame. Camera start, surface release and some matrix rebuilds are posted with
 * queueEvent to run on the render thread, while setters called from other threads mostly store
 * values and flags that the next frame reads.
 */
package com.dalveren.sz.yasea.capture.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.base.gpuimage.i;
import com.seu.magicfilter.base.gpuimage.j;
import com.seu.magicfilter.base.gpuimage.k;
import com.seu.magicfilter.base.gpuimage.l;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.capture.CameraFps;
import com.dalveren.sz.yasea.capture.IRenderCallback;
import com.dalveren.sz.yasea.capture.SSZCameraFpsCheck;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZBaseSource;
import com.dalveren.sz.yasea.contract.SSZFilterParameter;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;
import com.dalveren.sz.yasea.entity.SSZMediaVideoRenderFrame;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.sz.yasea.util.PerformanceDetection;
import com.dalveren.sz.yasea.util.SSZCameraManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SSZYUVCameraSourceExt extends SSZGLSurfaceView implements SSZBaseSource {

    private static final String TAG = "SSZYUVCameraSource";

    /**
     * Kept for the view's whole life: onSurfaceCreated destroys and re-inits it on each new
     * surface, and getFilter falls back to it whenever the filter handed to onDrawFrame is not an
     * instance of l.
     */
    private final l magicFilter = new i();

    public SSZPushSource.PushSourceCallback mPushSourceCallback;

    public SSZPushSource.PushSourceRenderCallback mPushSourceRenderCallback;

    private SSZSourceMonitor sszSourceMonitor;

    private SurfaceTexture surfaceTexture;

    /**
     * Stays -1 until initSurface creates the texture that backs surfaceTexture.
     */
    private int mOESTextureId = -1;

    /**
     * Read from the camera manager in updateSurfaceRotationMatrix; updateDisplayMatrix rotates by
     * its negative.
     */
    private int mCameraRotationDegree;

    /**
     * Rebuilt by updateDisplayMatrix and handed to the filter in every onDrawFrame, the first as
     * the display texture transform and the second as the display MVP.
     */
    private final float[] mDisplayProjectMatrix = new float[16];
    private final float[] mDisplayRotationMatrix = new float[16];

    /**
     * Rebuilt by updatePushMatrix and updatePushRotationMatrix and handed to the filter as the
     * push texture transform and push MVP.
     */
    private final float[] mPushProjectMatrix = new float[16];
    private final float[] mPushRotationMatrix = new float[16];
    private final float[] mSurfaceMatrix = new float[16];
    private final float[] mSurfaceRotationMatrix = new float[16];
    /**
     * Scratch matrix shared by every matrix builder; each use starts with setIdentityM, so its
     * contents never carry between steps.
     */
    private final float[] mTempMatrix = new float[16];
    /**
     * Built and inverted in place at the end of updateDisplayMatrix.
     */
    private final float[] mViewToCameraMatrix = new float[16];

    /**
     * Monitor that onDrawFrame notifies after queuing a buffer and that the encoding worker waits
     * on for up to 500 ms when the queue is empty.
     */
    private final Object writeLock = new Object();

    /**
     * Hand-off from the GL thread (sendData) to the encoding worker; cleared on push size change,
     * source start and stop, and disableEncoding so buffers filled before those events are not
     * sent.
     */
    private final ConcurrentLinkedQueue<ByteBuffer> mGLIntBufferCache = new ConcurrentLinkedQueue<>();

    //是否正在编码推流
    public volatile boolean mIsEncoding;

    /**
     * Raised by setters on any thread and consumed at the top of onDrawFrame, so the
     * size-dependent GL work runs on the render thread.
     */
    private volatile boolean mPushSizeChanged = false;
    private volatile boolean mPreviewSizeChanged = false;

    /**
     * Set by pause; resume uses it to restart through startSourceDirect, which recreates the
     * surface texture that stopSource released.
     */
    private boolean isPaused = false;

    private boolean isMirror = true;

    /**
     * When true and the front camera is active, updatePushRotationMatrix flips the pushed picture
     * horizontally.
     */
    private boolean isXPushMirror = false;

    //Surface的宽
    private int mSurfaceWidth;
    //Surface的高
    private int mSurfaceHeight;
    //编码的宽
    private volatile int mPushWidth;
    //编码的高
    private volatile int mPushHeight;
    //预览的宽
    private volatile int mPreviewWidth;
    //预览的高
    private volatile int mPreviewHeight;
    //屏幕旋转角度
    private int mHomeRotation;

    public boolean isOnSurfaceChanged = false;

    public int requestRenderCount = 0;

    /**
     * Guards onSourceFirstFrame so the monitor hears it once, on the first encoded frame with a
     * valid camera; nothing in this class resets it.
     */
    private boolean hasDrawFirstFrame = false;

    /**
     * Passed to the filter on init and copied into filters built by initFilter; doCameraFpsTooLow
     * lowers its beauty level to 0.
     */
    private SSZFilterParameter sszFilterParameter = new SSZFilterParameter(0.5f, 0.9f, 0.5f);

    /**
     * Set when startSource runs before any GL surface exists; setPreviewResolution, called from
     * onSurfaceChanged, then starts the camera and clears it.
     */
    private boolean waitForSurfaceToPreview = false;

    private SSZCameraManager sszCameraManager = new SSZCameraManager();

    private SSZCameraFpsCheck sszCameraFpsCheck = new SSZCameraFpsCheck();

    private VideoTrackingDataHelper mVideoTrackingDataHelper;

    //Surface的尺寸比
    private float mDisplayAspectRation;
    //推流部分的尺寸比
    private float mPushAspectRation;

    private int mRenderRotation;

    //手机旋转角度
    private int mMobileRotation;

    /**
     * Camera preview aspect ratio, refreshed from the camera manager each time the display or push
     * projection is rebuilt.
     */
    private float mInputAspectRatio;

    /**
     * Output array reused by callBackData and encodingLoop; it is reallocated only when the
     * computed frame size changes, so consecutive frames sent to onGetVideoFrame share one array.
     */
    private byte[] frameData = null;

    /**
     * Written by captureFromGL on the caller's thread and read by onDrawFrame after drawing, so
     * the snapshot itself runs on the GL thread.
     */
    private volatile boolean isNeedCaptureFromGl = false;

    private boolean isNeedStopPreviewAfterCapture = false;

    private boolean isDrawFirstCameraData = true;

    private SSZRecordCommon.SSZSnapshotListener captureFromGlListener = null;

    private SSZBaseSource.SSZPushExternFilter externFilter;

    private volatile boolean isSurfaceCreated = false;

    /**
     * Texture returned by the external filter for the latest frame; a frame without usable YUV
     * data leaves it at the previous value, which is then drawn again.
     */
    private volatile int outputTexId = -1;

    /**
     * Holds at most one pending frame: the setter clears before adding and the GL thread removes
     * it, so a frame that arrives before the previous one is drawn replaces it.
     */
    private List<SSZMediaVideoRenderFrame> mMediaVideoRenderFrameList = new ArrayList<>();

    private final Object mLock = new Object();

    /**
     * Ticked once per frame in sendData and read back by getCameraFps.
     */
    private CameraFps mCameraFps = new CameraFps(20);

    private IRenderCallback renderCallback;

    /**
     * Created on the first GL snapshot and released in destory.
     */
    private MediaActionSound mShutterSound;

    public SSZYUVCameraSourceExt(Context context) {
        this(context, null);
    }

    /**
     * Asks for an OpenGL ES 2.0 context with 8 bits per RGBA channel and no depth or stencil
     * buffer, makes this view its own renderer, and builds the callback through which the camera
     * manager delivers YUV frames.
     */
    public SSZYUVCameraSourceExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        // 按需渲染
        setRenderMode(0);
        renderCallback = new IRenderCallback() {
            @Override
            public void onByteBufferFrame(SSZMediaVideoRenderFrame sszMediaVideoRenderFrame) {
                // Only frames with data and a non-zero width and height replace the pending frame
                // and trigger a render; anything else is ignored without a redraw.
                if (sszMediaVideoRenderFrame != null &&
                    sszMediaVideoRenderFrame.getYuvData() != null &&
                    sszMediaVideoRenderFrame.getHeight() != 0 &&
                    sszMediaVideoRenderFrame.getWidth() != 0) {
                    setSSZMediaVideoRenderFrame(sszMediaVideoRenderFrame);
                    requestRender();
                }
            }
        };
    }

    @Override
    public void setMonitor(SSZSourceMonitor sszSourceMonitor) {
        this.sszSourceMonitor = sszSourceMonitor;
    }

    /**
     * @param parameter the filter parameter
     * @return boolean
     */
    @Override
    public boolean setFilterParameter(SSZFilterParameter parameter) {
        return false;
    }

    @Override
    public boolean setFilter(SSZLivePushConfig pushConfig) {
        // Only requests a redraw; the config itself is not read.
        requestRender();
        return true;
    }

    @Override
    public void setmPushSourceRenderCallback(
        SSZPushSource.PushSourceRenderCallback pushSourceRenderCallback) {
        mPushSourceRenderCallback = pushSourceRenderCallback;
    }

    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback zPushSourceCallback) {
        this.mPushSourceCallback = zPushSourceCallback;
    }

    @Override
    public k initFilter(k baseFilter) {
        // Builds a fresh filter of the same concrete class as magicFilter (i or j), copies
        // magicFilter's push, preview and display sizes and the filter parameter into it, and
        // resets the external filter with onDestroy(true) then onInit(true, 0, 0); returns null
        // when magicFilter is of neither class, and the incoming baseFilter is not read.
        l baseFilterTemp = magicFilter;
        l filter = null;
        if (baseFilterTemp != null) {
            if (baseFilterTemp instanceof i) {
                filter = new i();
            } else if (baseFilterTemp instanceof j) {
                filter = new j();
            }
            if (filter != null) {
                filter.init(getContext().getApplicationContext());
                filter.onPushSizeChanged(magicFilter.getPushWidth(), magicFilter.getPushHeight());
                filter.onPreviewSizeChanged(magicFilter.getPreviewWidth(),
                    magicFilter.getPreviewHeight());
                filter.onDisplaySizeChanged(magicFilter.getDisplayWidth(),
                    magicFilter.getDisplayHeight());
                filter.setParameter(sszFilterParameter);
                if (this.externFilter != null) {
                    this.externFilter.onDestroy(true);
                    this.externFilter.onInit(true, 0, 0);
                }
            }
        }
        return filter;
    }

    @Override
    public void destroyFilter(k baseFilter) {
        // Filters that are not instances of l are left untouched.
        if (baseFilter instanceof l) {
            ((l) baseFilter).destroy();
        }
    }

    @Override
    public void updateVideoConfig(SSZVideoConfig sszVideoConfig) {
        // Unlike setVideoConfig, a null config is ignored, and preview size and the surface
        // rotation matrix are left as they were.
        if (sszVideoConfig != null) {
            updatePushConfig(sszVideoConfig.realWidth, sszVideoConfig.realHeight,
                sszVideoConfig.homeOrientation,
                sszVideoConfig.mobileOrientation);
        }
    }

    @Override
    public void setVideoConfig(SSZVideoConfig sszVideoConfig) {
        // The config must be non-null; its fields are read directly.
        setPushConfig(sszVideoConfig.realWidth, sszVideoConfig.realHeight,
            sszVideoConfig.realPreviewWidth, sszVideoConfig.realPreviewHeight,
            sszVideoConfig.homeOrientation, sszVideoConfig.mobileOrientation);
    }

    @Override
    public void setConfig(SSZLivePushConfig sszLivePushConfig) {
        setUpFilter(sszLivePushConfig);
    }

    @Override
    public void setUpFixConfig(SSZLivePushConfig sszLivePushConfig) {
        // Stores the camera-facing, mirror, size-strategy and FPS settings with the camera manager
        // or this view, then sets up the filter the same way setConfig does.
        setUseFrontCamera(sszLivePushConfig.getOpenFrontCamera());
        setEncoderXMirror(sszLivePushConfig.getEnableVideoEncoderXMirror());
        setPictureMirrorType(sszLivePushConfig.getLocalPictureMirrorType());
        setCameraPreviewSizeStrategy(sszLivePushConfig.getCameraPreviewSizeStrategy());
        setCameraPictureSizeStrategy(sszLivePushConfig.getCameraPictureSizeStrategy());
        setCameraFPS(sszLivePushConfig.getCameraFPS());
        setUpFilter(sszLivePushConfig);
    }

    @Override
    public int getCameraFps() {
        // Counts only frames passed to sendData, which onDrawFrame calls only while encoding.
        return mCameraFps != null ? mCameraFps.getCameraFps() : 0;
    }

    public int getPreviewWidth() {
        // Falls back to the push size unless both preview dimensions are positive; e.g. preview
        // 0x0 with push 720x1280 gives 720 here and 1280 from getPreviewHeight.
        return mPreviewWidth > 0 && mPreviewHeight > 0 ? mPreviewWidth
            : mPushWidth;
    }

    public int getPreviewHeight() {
        return mPreviewWidth > 0 && mPreviewHeight > 0 ? mPreviewHeight : mPushHeight;
    }

    private l getFilter(k baseFilter) {
        // Lets onDrawFrame draw with a filter passed in by the caller, using the view's own filter
        // when that argument is not an instance of l.
        return baseFilter instanceof l ? (l) baseFilter : magicFilter;
    }

    @Override
    public void setExternFilter(final SSZBaseSource.SSZPushExternFilter filter) {
        // The filter is stored and initialised inside queueEvent so that onInit(false, 0, 0) runs
        // on the render thread, the same thread that later calls onRender; requestRender then
        // draws a frame with it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                setExternFilterInternal(filter);
            }
        });
        requestRender();
    }

    private void setExternFilterInternal(SSZBaseSource.SSZPushExternFilter externFilter) {
        // Expects a non-null filter, since onInit is called on it directly.
        this.externFilter = externFilter;
        this.externFilter.onInit(false, 0, 0);
    }

    /**
     * 配置编码的宽高，旋转方向
     *
     * @param outWidth，编码宽度
     * @param outHeight，编码高度
     */
    public void setPushConfig(int outWidth, int outHeight, int previewWidth, int previewHeight,
        int homeOrientation, int mobileOrientation) {
        // Raises mPushSizeChanged so the next onDrawFrame rebuilds the push matrices and resizes
        // the filter; only the surface rotation matrix is refreshed right away, on the calling
        // thread.
        mPushSizeChanged = true;
        this.mPushWidth = outWidth;
        this.mPushHeight = outHeight;
        this.mPreviewWidth = previewWidth;
        this.mPreviewHeight = previewHeight;
        this.mMobileRotation = mobileOrientation;
        this.mHomeRotation = homeOrientation;
        LogConfig.warn("SSZYUVCameraSource",
            "setPushConfig mMobileRotation   " + this.mMobileRotation);
        updateSurfaceRotationMatrix();
    }

    /**
     * 更新编码的宽高，旋转方向
     *
     * @param outWidth，编码宽度
     * @param outHeight，编码高度
     */
    public void updatePushConfig(int outWidth, int outHeight, int homeOrientation,
        int mobileOrientation) {
        // Same as setPushConfig minus the preview size and the surface rotation refresh; the new
        // rotations take effect in doPushSizeChange on the next frame.
        mPushSizeChanged = true;
        this.mPushWidth = outWidth;
        this.mPushHeight = outHeight;
        this.mMobileRotation = mobileOrientation;
        this.mHomeRotation = homeOrientation;
    }

    /**
     * Body of the encoding worker thread started by enableEncoding.
     */
    private class CircularEncoderPushData implements Runnable {

        @Override
        public void run() {
            encodingLoop();
        }
    }

    private void encodingLoop() {
        // Runs until interrupted: drains every queued buffer, then waits up to 500 ms on writeLock
        // so a notify from onDrawFrame wakes it early and the timeout rechecks queue and interrupt
        // state. An interrupt during the wait returns at once; one arriving while draining ends
        // the loop at the next outer check.
        while (!Thread.interrupted()) {
            while (!mGLIntBufferCache.isEmpty()) {
                ByteBuffer buffer = mGLIntBufferCache.poll();
                if (buffer == null) {
                    continue;
                }
                // Buffers polled while no push callback is set are dropped.
                if (mPushSourceCallback != null) {
                    int colorFormat = magicFilter.getColorformat();
                    // Frame size follows the filter's colour format: 0 means four bytes per pixel,
                    // anything else 1.5; at 1280x720 that is 3,686,400 or 1,382,400 bytes.
                    int size = mPushWidth * mPushHeight * 4;
                    if (colorFormat != 0) {
                        size = mPushWidth * mPushHeight * 3 / 2;
                    }
                    if (frameData == null || frameData.length != size) {
                        frameData = new byte[size];
                    }
                    // A buffer holding fewer bytes than the current size is dropped without
                    // sending a frame.
                    if (buffer.remaining() >= size) {
                        buffer.get(frameData, 0, size);
                        // Format code 19 is reported to the callback as 119; every other code
                        // passes through unchanged.
                        if (colorFormat == 19) {
                            colorFormat = 119;
                        }
                        mPushSourceCallback.onGetVideoFrame(
                            new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, size, mPushWidth,
                                mPushHeight, colorFormat));
                        // clear resets position to 0 and limit to capacity without erasing the
                        // bytes.
                        buffer.clear();
                    }
                }
            }
            synchronized (writeLock) {
                try {
                    // 没有数据时等待，避免空转，等待超时后，重新判断队列和中断状态
                    writeLock.wait(500);
                } catch (InterruptedException ie) {
                    return;  // encoder thread interrupted
                }
            }
        }
    }

    private Thread videoWorker;


    /**
     * Performs one iteration of encodingLoop's conversion synchronously on the caller's thread,
     * writing into the same frameData array the worker uses.
     */
    public void callBackData(ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        if (mPushSourceCallback != null) {
            int colorFormat = magicFilter.getColorformat();
            int size = mPushWidth * mPushHeight * 4;
            if (colorFormat != 0) {
                size = mPushWidth * mPushHeight * 3 / 2;
            }
            if (frameData == null || frameData.length != size) {
                frameData = new byte[size];
            }
            if (buffer.remaining() >= size) {
                buffer.get(frameData, 0, size);
                if (colorFormat == 19) {
                    colorFormat = 119;
                }
                mPushSourceCallback.onGetVideoFrame(
                    new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, size, mPushWidth, mPushHeight,
                        colorFormat));
                buffer.clear();
            }
        }
    }

    /**
     * Called on the GL thread with the filter's FBO buffer: reports input size, output size and
     * byte count to the tracking helper when one is set, queues the buffer for the worker, and
     * ticks the FPS counter. The buffer object is queued as returned, without a copy.
     */
    public void sendData(ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        if (mVideoTrackingDataHelper != null) {
            mVideoTrackingDataHelper.setInSize(getPreviewWidth(), getPreviewHeight());
            mVideoTrackingDataHelper.setOutSize(mPushWidth, mPushHeight);
            mVideoTrackingDataHelper.calculateInData(buffer.remaining());
        }
        mGLIntBufferCache.add(buffer);
        mCameraFps.calculateCameraFps();
    }

    /**
     * 调试用：将 YUV 帧保存为 JPEG
     */
    private void dumpYuvImg(int width, int height, byte[] data) {
        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "picture.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            if (image.compressToJpeg(new Rect(0, 0, width, height), 80, fos)) {
                fos.flush();
                fos.close();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
            BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doPushSizeChange() {
        // Runs on the GL thread from onDrawFrame; queued buffers are dropped first so the worker
        // does not send buffers filled at the old size.
        mGLIntBufferCache.clear();
        // Ratio is width/height when the phone is at 90 or 270 and height/width otherwise; e.g.
        // push 720x1280 at rotation 0 gives 1280/720 ≈ 1.78.
        if (mMobileRotation == 90 || mMobileRotation == 270) {
            this.mPushAspectRation = (float) mPushWidth / mPushHeight;
        } else {
            this.mPushAspectRation = (float) mPushHeight / mPushWidth;
        }
        // updatePushMatrix needs the ratio just set, and updatePushRotationMatrix has to come
        // after it because updatePushMatrix resets mPushRotationMatrix to a plain 180° turn.
        updatePushMatrix();
        // 初始化编码尺寸
        magicFilter.onPushSizeChanged(mPushWidth, mPushHeight);
        updatePushRotationMatrix();
    }

    private void doPreviewSizeChange() {
        // Sizes come from the camera manager, not from mPreviewWidth and mPreviewHeight.
        magicFilter.onPreviewSizeChanged(sszCameraManager.getPreviewWidth(),
            sszCameraManager.getPreviewHeight());
    }

    private void doCameraFpsTooLow() {
        // Reached when the FPS check fires in onDrawFrame; it zeroes the beauty level in the
        // shared parameter object.
        sszFilterParameter.setBeautyLevel(0f);
        setFilterParameter(sszFilterParameter);
    }

    private void doStartSource() {
        LogConfig.info("CAMERALOG", "doStartSource");
        // Resets the FPS check, then opens the camera on surfaceTexture with the frame callback,
        // passing whether an external filter is set.
        sszCameraFpsCheck.reset();
        boolean isStarted = sszCameraManager.startCamera(externFilter != null, getContext(),
            surfaceTexture, renderCallback);
        if (sszSourceMonitor != null) {
            // On success the surface rotation matrix is refreshed from the camera's now-known
            // rotation; a monitor, when set, is told of success or failure with the argument 1.
            if (isStarted) {
                updateSurfaceRotationMatrix();
                sszSourceMonitor.onSourceOpenSuccess(1);
            } else {
                sszSourceMonitor.onSourceOpenFail(1);
            }
        } else {
            if (isStarted) {
                updateSurfaceRotationMatrix();
            }
        }
        setStartSource(true);
    }


    /**
     * 结合 Display 的旋转，更新显示 MVP 矩阵
     */
    private void updateDisplayMatrix() {

        // Display MVP is a pure rotation by the render rotation around the z axis.
        Matrix.setIdentityM(mDisplayRotationMatrix, 0);
        // 逆时针旋转 屏幕旋转的角度
        Matrix.rotateM(mDisplayRotationMatrix, 0, -mRenderRotation, 0, 0, 1);
        StringBuilder sb = new StringBuilder();
        sb.append("before mDisplayAspectRation mViewToCameraMatrix = ");
        sb.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb.append(Arrays.toString(mTempMatrix)).append(" ");
        sb.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb.toString());

        int isWidthAdaptive = 0;
        if (!isMirror) {
            sszCameraManager.isFrontCamera();
        }
        mInputAspectRatio = sszCameraManager.getPreviewAspectRation();

        LogConfig.info("CAMERALOG", "mDisplayAspectRation mInputAspectRatio = " + mDisplayAspectRation
            + "  -  " + mInputAspectRatio);
        // Letterbox choice: when the surface ratio exceeds the camera ratio the ortho range is
        // widened in x by their quotient, otherwise in y; e.g. surface 1080x2340 at rotation 0
        // gives ≈ 2.17, and against a camera ratio of 1.78 ratio0 ≈ 1.22, so x spans -1.22 to
        // 1.22.
        if (mDisplayAspectRation > mInputAspectRatio) {
            //预览尺寸比例和surface尺寸比例(较大)
            float ratio0 = mDisplayAspectRation / mInputAspectRatio;
            Matrix.orthoM(mDisplayProjectMatrix, 0, -ratio0, ratio0, -1.0f, 1.0f, -1, 1f);
            isWidthAdaptive = 1;
        } else {
            //预览尺寸比例和surface尺寸比例(较大)
            float ratio1 = mInputAspectRatio / mDisplayAspectRation;
            Matrix.orthoM(mDisplayProjectMatrix, 0, -1.0f, 1.0f, -ratio1, ratio1, -1, 1f);
        }

        // These two translations wrap the projection as T(+0.5)·P·T(-0.5) on the widened axis, so
        // the scaling acts about 0.5 on that axis instead of about the origin.
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, isWidthAdaptive != 0 ? -0.5f : 0f,
            isWidthAdaptive != 0 ? 0f : -0.5f, 0f);
        Matrix.multiplyMM(mDisplayProjectMatrix, 0, mDisplayProjectMatrix, 0,
            mTempMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, isWidthAdaptive != 0 ? 0.5f : 0f,
            isWidthAdaptive != 0 ? 0f : 0.5f, 0f);
        Matrix.multiplyMM(mDisplayProjectMatrix, 0, mTempMatrix, 0,
            mDisplayProjectMatrix, 0);

        // 将<-1,1>的操作坐标系映射到距离中>0,Mobile.Z缩放0.001f的坐标系中操作
        Matrix.setIdentityM(mViewToCameraMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.scaleM(mTempMatrix, 0, 0.001f, 0.001f, 1f);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0,
            mViewToCameraMatrix, 0);
        // 逆时针旋转相机旋转角度
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.rotateM(mTempMatrix, 0, -mCameraRotationDegree, 0, 0, 1);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0,
            mViewToCameraMatrix, 0);

        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.rotateM(mTempMatrix, 0, -mRenderRotation, 0, 0, 1);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0,
            mViewToCameraMatrix, 0);

        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.scaleM(mTempMatrix, 0, isWidthAdaptive != 0 ? mDisplayAspectRation
            / mInputAspectRatio : 0, isWidthAdaptive == 0 ? mInputAspectRatio
            / mDisplayAspectRation : 0, 1f);
        Matrix.invertM(mViewToCameraMatrix, 0, mViewToCameraMatrix, 0);
        StringBuilder sb1 = new StringBuilder();
        sb1.append("after mDisplayAspectRation mViewToCameraMatrix = ");
        sb1.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb1.append(Arrays.toString(mTempMatrix)).append(" ");
        sb1.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb1.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb1.toString());
    }

    /**
     * 更新编码 MVP 矩阵
     */
    private void updatePushMatrix() {
        StringBuilder sb = new StringBuilder();
        sb.append("before updatePushMatrix mViewToCameraMatrix = ");
        sb.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb.append(Arrays.toString(mTempMatrix)).append("  ");
        sb.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb.toString());
        // 将预览分辨率和目标分辨率比较，以预览的分辨率为准，避免拉伸
        int isWidthAdaptive = 0;
        mInputAspectRatio = sszCameraManager.getPreviewAspectRation();
        // Same letterbox rule as the display matrix, using mPushAspectRation from
        // doPushSizeChange; e.g. a 16:9 push ratio against a 4:3 camera ratio gives ratio0 = 4/3,
        // so x spans -1.33 to 1.33.
        if (mPushAspectRation > mInputAspectRatio) {
            float ratio0 = mPushAspectRation / mInputAspectRatio;
            Matrix.orthoM(mPushProjectMatrix, 0, -ratio0, ratio0, -1.0f, 1.0f, -1, 1f);
            isWidthAdaptive = 1;
        } else {
            float ratio1 = mInputAspectRatio / mPushAspectRation;
            Matrix.orthoM(mPushProjectMatrix, 0, -1.0f, 1.0f, -ratio1, ratio1, -1, 1f);
        }
        // 窗体的坐标系的中心点位于<0,0,0>，设定最终矩阵操作坐标系中心点为<0.5f,
        // 0.5f,0>，便于旋转和位移计算
        // 分别为距离中心点的变换矩阵和变换回去的矩阵
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, isWidthAdaptive != 0 ? -0.5f : 0f,
            isWidthAdaptive != 0 ? 0f : -0.5f, 0f);
        Matrix.multiplyMM(mPushProjectMatrix, 0, mPushProjectMatrix, 0, mTempMatrix, 0);

        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, isWidthAdaptive != 0 ? 0.5f : 0f,
            isWidthAdaptive != 0 ? 0f : 0.5f, 0f);
        Matrix.multiplyMM(mPushProjectMatrix, 0, mTempMatrix, 0, mPushProjectMatrix, 0);
        // Seeds the push rotation with a 180° turn; updatePushRotationMatrix replaces it for phone
        // rotations 0, 90, 180 and 270.
        Matrix.setIdentityM(mPushRotationMatrix, 0);
        Matrix.rotateM(mPushRotationMatrix, 0, 180, 0, 0, 1);
        StringBuilder sb1 = new StringBuilder();
        sb1.append("after updatePushMatrix mViewToCameraMatrix = ");
        sb1.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb1.append(Arrays.toString(mTempMatrix)).append("  ");
        sb1.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb1.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb1.toString());
    }

    /**
     * 结合旋转，矫正推流方向，结合Mobile，HomeOrientation
     */
    private void updatePushRotationMatrix() {
        StringBuilder sb = new StringBuilder();
        sb.append("before updatePushRotationMatrix mViewToCameraMatrix = ");
        sb.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb.append(Arrays.toString(mTempMatrix)).append("  ");
        sb.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb.toString());

        // Base turn from phone rotation: 180 gives none, 0 gives 180°, 90 gives 90°, 270 gives
        // 270°; any other value keeps the existing matrix, and the turns below are applied on top
        // of it.
        if (mMobileRotation == 180) {
            Matrix.setIdentityM(mPushRotationMatrix, 0);
        } else if (mMobileRotation == 0) {
            Matrix.setIdentityM(mPushRotationMatrix, 0);
            Matrix.rotateM(mPushRotationMatrix, 0, 180, 0, 0, 1);
        } else if (mMobileRotation == 90) {
            Matrix.setIdentityM(mPushRotationMatrix, 0);
            Matrix.rotateM(mPushRotationMatrix, 0, 90, 0, 0, 1);
        } else if (mMobileRotation == 270) {
            Matrix.setIdentityM(mPushRotationMatrix, 0);
            Matrix.rotateM(mPushRotationMatrix, 0, 270, 0, 0, 1);
        }
        // Home rotation adds a further turn: 3 adds 180°, 2 adds 270°, 0 adds 90°, other values
        // add nothing; e.g. phone 90 with home 0 totals 180°.
        if (mHomeRotation == 3) {
            Matrix.rotateM(mPushRotationMatrix, 0, 180, 0, 0, 1);
        } else if (mHomeRotation == 2) {
            Matrix.rotateM(mPushRotationMatrix, 0, 270, 0, 0, 1);
        } else if (mHomeRotation == 0) {
            Matrix.rotateM(mPushRotationMatrix, 0, 90, 0, 0, 1);
        }
        // Mirroring multiplies the matrix on the right by an x scale of -1, and only for the front
        // camera.
        if (isXPushMirror) {//重推镜像旗帜
            if (sszCameraManager.isFrontCamera()) {
                Matrix.scaleM(mPushRotationMatrix, 0, -1.0f, 1.0f, 1.0f);
            }
        }
        StringBuilder sb1 = new StringBuilder();
        sb1.append("after updatePushRotationMatrix mViewToCameraMatrix = ");
        sb1.append(Arrays.toString(mViewToCameraMatrix)).append("  -  ");
        sb1.append(Arrays.toString(mTempMatrix)).append("  ");
        sb1.append(mCameraRotationDegree).append(" ").append(mRenderRotation).append(" ");
        sb1.append(Arrays.toString(mViewToCameraMatrix));
        LogConfig.info("CAMERALOG", sb1.toString());
    }

    /**
     * 根据相机旋转角度更新 Surface 旋转矩阵
     */
    private void updateSurfaceRotationMatrix() {
        // Any failure from the camera manager is printed and swallowed; if the rotation query
        // throws, the matrix stays at identity and mCameraRotationDegree keeps its old value.
        try {
            Matrix.setIdentityM(mSurfaceRotationMatrix, 0);
            // 获取Camera旋转角度
            mCameraRotationDegree = sszCameraManager.getCameraDisplayRotation(getContext());
            // 逆时针旋转相机旋转角度
            Matrix.rotateM(mSurfaceRotationMatrix, 0, -mCameraRotationDegree, 0, 0, 1);
            LogConfig.info("CAMERALOG",
                "before updateSurfaceRotationMatrix mViewToCameraMatrix = " + Arrays
                    .toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + " "
                    + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(
                    mViewToCameraMatrix));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    // 在GLSurfaceView线程会地调用
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        LogConfig.info("CAMERALOG", "onSurfaceCreated");
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        sszCameraManager.setPerformanceLevel(PerformanceDetection.judgeDeviceLevel(getContext()));
        // Each new surface rebuilds the filter and then swaps the surface texture in a fixed
        // order: stop preview, release the old texture, create a new one, and only then restart
        // preview on it.
        magicFilter.destroy();
        magicFilter.init(getContext().getApplicationContext());
        magicFilter.setParameter(sszFilterParameter);
        sszCameraManager.stopPreview();
        releaseSurface();
        initSurface();
        // Lets startSource start the camera directly instead of waiting for onSurfaceChanged.
        isSurfaceCreated = true;
        updateSurfaceRotationMatrix();
        sszCameraManager.startPreview(surfaceTexture, null);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Runs on the GL thread after each resize; the filter's preview size is read from the
        // camera manager after setPreviewResolution, which can start a camera that was waiting for
        // the surface.
        GLES20.glViewport(0, 0, width, height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        sszCameraManager.setViewSize(width, height);
        setPreviewResolution(width, height);
        magicFilter.onPreviewSizeChanged(sszCameraManager.getPreviewWidth(),
            sszCameraManager.getPreviewHeight());
        magicFilter.onDisplaySizeChanged(width, height);
        // For render rotation 0 or 180 the ratio is height/width (1080x2340 gives ≈ 2.17); for any
        // other rotation it is width/height.
        if (mRenderRotation == 0 || mRenderRotation == 180) {
            mDisplayAspectRation = (float) height / width;
        } else {
            mDisplayAspectRation = (float) width / height;
        }
        LogConfig.info("CAMERALOG",
            "onSurfaceChanged width * height = " + width + " * " + height + " "
                + "mDisplayAspectionRation:" + mDisplayAspectRation);
        updateDisplayMatrix();
        isOnSurfaceChanged = true;
    }

    @Override
    public boolean onDrawFrame(GL10 gl, k filter) {
        SSZMediaVideoRenderFrame sszMediaVideoRenderFrame = getSSZMediaVideoRenderFrame();
        // Draws only when a new camera frame is pending and a surface texture exists; otherwise
        // nothing is drawn and true is still returned.
        if (surfaceTexture == null || sszMediaVideoRenderFrame == null) {
            return true;
        }
        l baseFilter = getFilter(filter);
        // Pending size changes are applied here, before drawing, so the matrices they rebuild are
        // used by this very frame.
        if (mPushSizeChanged) {
            doPushSizeChange();
            mPushSizeChanged = false;
        }
        if (mPreviewSizeChanged) {
            doPreviewSizeChange();
            mPreviewSizeChanged = false;
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // 外部滤镜将 YUV 帧渲染为纹理
        if (sszMediaVideoRenderFrame.getYuvData() != null &&
            sszMediaVideoRenderFrame.getHeight() != 0 && sszMediaVideoRenderFrame.getWidth() != 0) {
            // The external filter must be set by this point, since onRender is called on it
            // without a check.
            outputTexId = externFilter.onRender(-1, sszMediaVideoRenderFrame.getWidth(),
                sszMediaVideoRenderFrame.getHeight(), 4, 0,
                sszMediaVideoRenderFrame.getYuvData(),
                sszMediaVideoRenderFrame.getWidth(), sszMediaVideoRenderFrame.getHeight(),
                sszMediaVideoRenderFrame.getYuvDataFmt(), sszMediaVideoRenderFrame.getRotate(),
                sszMediaVideoRenderFrame.isFrontCamera());
        }

        // Falls back to 19 when no push callback is set.
        int colorFormat = mPushSourceCallback != null ? mPushSourceCallback.encodeColorFormat()
            : 19;
        // 只保留 19、21、39，其他编码格式统一使用 1094862674
        if (colorFormat != 19 && colorFormat != 21 && colorFormat != 39) {
            colorFormat = 1094862674;
        }
        baseFilter.setColorformat(colorFormat);
        baseFilter.setDisplayTextureTransformMatrix(mDisplayProjectMatrix);
        baseFilter.setDisplayMvpMatrix(mDisplayRotationMatrix);
        baseFilter.setPushTextureTransformMatrix(mPushProjectMatrix);
        baseFilter.setPushMvpMatrix(mPushRotationMatrix);
        // Read once so drawing, the first-frame report and sendData agree for this frame even if
        // disableEncoding runs meanwhile.
        final boolean isEncoding = mIsEncoding;

        // The second argument is true only when drawing with the view's own filter rather than one
        // passed in.
        baseFilter.onDrawFrame(outputTexId, baseFilter == magicFilter, isEncoding);

        // Done on the GL thread after this frame has been drawn.
        if (isNeedCaptureFromGl) {
            readGLIntoBitmap();
        }
        if (sszCameraFpsCheck.once()) {
            doCameraFpsTooLow();
        }
        if (isEncoding) {
            // The first-frame report waits for encoding and a valid camera and is sent once.
            if (!hasDrawFirstFrame && sszCameraManager.isCameraValid()) {
                if (sszSourceMonitor != null) {
                    sszSourceMonitor.onSourceFirstFrame(1);
                }
                hasDrawFirstFrame = true;
            }
            // 向编码线程发送数据
            sendData(baseFilter.getGLFboBuffer());
            // Wakes the worker from writeLock.wait so it does not sit out the 500 ms timeout.
            synchronized (writeLock) {
                writeLock.notifyAll();
            }
        }
        return true;
    }

    @Override
    public void onSwitchOriginEGL() {
        // Resets the external filter with a destroy then an init, both with true, as initFilter
        // does.
        if (this.externFilter != null) {
            this.externFilter.onDestroy(true);
            this.externFilter.onInit(true, 0, 0);
        }
    }

    @Override
    public void enableEncoding() {
        LogConfig.info("CAMERALOG", "enableEncoding");
        // Each call starts a new worker and stores it in videoWorker; mIsEncoding is raised only
        // after the thread is running.
        videoWorker = new Thread(new CircularEncoderPushData());
        videoWorker.start();
        mIsEncoding = true;
    }

    @Override
    public void disableEncoding() {
        LogConfig.info("CAMERALOG", "disableEncoding");
        // The flag drops first so onDrawFrame stops queuing, then queued buffers are discarded and
        // the worker is interrupted and joined; if the joining thread is itself interrupted, its
        // interrupt status is restored and videoWorker is kept.
        mIsEncoding = false;
        mGLIntBufferCache.clear();
        if (videoWorker != null) {
            videoWorker.interrupt();
            try {
                videoWorker.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            videoWorker = null;
        }
    }

    @Override
    public void captureFromGL(SSZRecordCommon.SSZSnapshotListener listener, boolean hasStopPreview) {
        // Only records the request; readGLIntoBitmap runs in the next onDrawFrame that has a frame
        // to draw, and the listener is called there on the GL thread.
        isNeedCaptureFromGl = true;
        isNeedStopPreviewAfterCapture = hasStopPreview;
        captureFromGlListener = listener;
    }

    @Override
    public void capture(SSZRecordCommon.SSZSnapshotListener listener, boolean isFirstCapture,
        boolean hasStoped) {
        // The phone rotation is passed along with the listener and flags.
        sszCameraManager.capture(listener, mMobileRotation, isFirstCapture, hasStoped);
    }

    private void switchCameraInternal() {
        startSource();
    }

    private void startSourceDirect() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                startSourceDirectInternal();
            }
        });
    }

	private void startSourceDirectInternal() {
		LogConfig.info("CAMERA", "in SSZCameraSource startSourceDirect");
		// Used when no surface texture exists, e.g. after pause or stopSource: it recreates the
		// texture before the camera starts and rebuilds every matrix afterwards.
		mGLIntBufferCache.clear();
		// The camera preview size is requested at the surface size and the push size at the
		// configured preview size, which falls back to the push size.
		sszCameraManager.setPreviewSize(mSurfaceWidth, mSurfaceHeight);
		sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
		initSurface();
		// note 摄像头开始预览
		doStartSource();
		updateAllMatrix();
	}

    private void startSourceInternal() {
        // Used when a surface texture already exists: sizes are set and the camera starts without
        // rebuilding matrices.
        sszCameraManager.setPreviewSize(mSurfaceWidth, mSurfaceHeight);
        sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
        doStartSource();
    }

    @Override
    public void resume() {
        LogConfig.info("CAMERALOG", "resume: " + isPaused);
        // After pause the texture is gone, so startSourceDirect recreates it; otherwise
        // startSource picks the path.
        if (isPaused) {
            startSourceDirect();
            isPaused = false;
        } else {
            startSource();
        }
    }

    private void setUpFilterInternal() {
        magicFilter.a(externFilter);
    }

    @Override
    public void destory() {
        LogConfig.info("CAMERALOG", "destory");
        // Stops and joins the encoding worker before destroying the camera manager; the surface
        // texture is not released here.
        disableEncoding();
        if (sszCameraManager != null) {
            sszCameraManager.destroy();
        }
        if (mShutterSound != null) {
            mShutterSound.release();
            mShutterSound = null;
        }
    }

    @Override
    public void pause() {
        LogConfig.info("CAMERALOG", "pause: " + isPaused);
        // stopSource releases the camera and queues release of the surface texture; isPaused makes
        // the next resume recreate it.
        stopSource(false);
        isPaused = true;
        requestRenderCount = 0;
    }

    @Override
    public boolean startSource() {
        LogConfig.info("CAMERALOG", "startSource");

        // Three paths: with no texture and no GL surface yet the start is deferred to
        // onSurfaceChanged; with no texture but a surface, startSourceDirect recreates it;
        // otherwise the camera starts on the GL thread with the existing texture. Returns true in
        // every case, deferred or not.
        if (surfaceTexture == null) {
            if (!isSurfaceCreated) {
                LogConfig.info("CAMERALOG", "isSurfaceCreated null");
                waitForSurfaceToPreview = true;
            } else {
                LogConfig.info("CAMERALOG", "isSurfaceCreated not null");
                startSourceDirect();
            }
        } else {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    startSourceInternal();
                }
            });
        }
        return true;
    }

    @Override
    public void stopSource(boolean isForDestroy) {
        LogConfig.info("CAMERALOG", "stopSource");
        // Torch and camera are released on the calling thread, while releaseSurface is queued to
        // the GL thread; the buffer queue is cleared so the worker sends nothing from the stopped
        // session.
        sszCameraManager.stopTorch();
        sszCameraManager.releaseCamera();
        mGLIntBufferCache.clear();
        setStartSource(false);
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseSurface();
            }
        });
        // A stop for destroy also hides the view.
        if (isForDestroy) {
            setVisibility(GONE);
        }
    }

    private void readGLIntoBitmap() {
        // Runs on the GL thread inside onDrawFrame: clears the request, optionally stops the
        // preview, plays the shutter sound, reads the surface as RGBA bytes and converts them to
        // an ARGB_8888 Bitmap for the listener, which is then dropped so each request fires once.
        LogConfig.info("CAMERALOG", "readGLIntoBitmap");
        if (isNeedStopPreviewAfterCapture) {
            isNeedStopPreviewAfterCapture = false;
            sszCameraManager.stopPreview();
        }
        isNeedCaptureFromGl = false;
        if (mShutterSound == null) {
            mShutterSound = new MediaActionSound();
        }
        mShutterSound.play(MediaActionSound.SHUTTER_CLICK);
        // Four bytes per pixel at surface size; e.g. 1080x2340 allocates 10,108,800 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(mSurfaceWidth * mSurfaceHeight * 4);
        // Little-endian order makes each RGBA pixel read back as the int 0xAABBGGRR, which the
        // loop below rearranges.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, mSurfaceWidth, mSurfaceHeight, GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE, bb);
        bb.rewind();
        int pixelsBuffer[] = new int[mSurfaceWidth * mSurfaceHeight];
        bb.asIntBuffer().get(pixelsBuffer);
        // 上下翻转，并交换 R、B 通道
        for (int i = 0; i < mSurfaceWidth; i++) {
            for (int j = 0; j < mSurfaceHeight / 2; j++) {
                final int A = 0x00FF00FF;
                int topIndex = j * mSurfaceWidth + i;
                int bottomIndex = (mSurfaceHeight - j - 1) * mSurfaceWidth + i;
                int pixel = pixelsBuffer[topIndex];
                int bottomPixel = pixelsBuffer[bottomIndex];
                int r = (pixel & 0xFF0000) >> 16;
                int g = (pixel & 0xFF00);
                int b = (pixel & 0xFF) << 16;
                pixelsBuffer[bottomIndex] = (pixel & ~A) | r | g | b;
                r = (bottomPixel & 0xFF0000) >> 16;
                g = (bottomPixel & 0xFF00);
                b = (bottomPixel & 0xFF) << 16;
                pixelsBuffer[topIndex] = (bottomPixel & ~A) | r | g | b;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(pixelsBuffer, mSurfaceWidth, mSurfaceHeight,
            Bitmap.Config.ARGB_8888);
        if (captureFromGlListener != null) {
            captureFromGlListener.onSnapshot(bmp);
        }
        captureFromGlListener = null;
    }


    private void initSurface() {
        // Creates the OES texture and surface texture only when none exists, so repeated calls
        // reuse the current one; its callers run on the GL thread.
        if (surfaceTexture == null) {
            mOESTextureId = LogConfig.createOesTexture();
            surfaceTexture = new SurfaceTexture(mOESTextureId);
        }
    }

    /**
     * Synchronized on this view; nulling the field is what tells startSource and initSurface that
     * a new texture is needed.
     */
    private synchronized void releaseSurface() {
        LogConfig.info("CAMERALOG", "releaseSurface ---");
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            LogConfig.info("CAMERALOG", "releaseSurface null");
        }
    }

    public void setUpFilter(SSZLivePushConfig livePushConfig) {
        // Before magicFilter is initialised, setUpFilterInternal is queued to the GL thread;
        // afterwards only a different filter type leads to setFilter, which just requests a
        // redraw.
        if (!magicFilter.hasInit()) {
            if (magicFilter != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        setUpFilterInternal();
                    }
                });
            }
        } else {
            if (livePushConfig.getFilterType() != magicFilter.getFilterType()) {
                setFilter(livePushConfig);
            }
        }
    }

    private void setPreviewResolution(int mSurfaceWidth, int mSurfaceHeight) {
        // Completes a start that startSource deferred while no GL surface existed; the flag is
        // cleared afterwards, so later resizes do nothing here.
        LogConfig.info("CAMERALOG", "setPreviewResolution: " + waitForSurfaceToPreview);
        if (waitForSurfaceToPreview) {
            sszCameraManager.setPreviewSize(mSurfaceWidth, mSurfaceHeight);
            sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
            doStartSource();
            waitForSurfaceToPreview = false;
        }
    }

    public int getCameraId() {
        return sszCameraManager.getCameraId();
    }

    @Override
    public int getMaxZoom() {
        return sszCameraManager.getMaxZoom();
    }

    @Override
    public boolean handleFocusMetering(float x, float y) {
        return sszCameraManager.handleFocus(x, y);
    }

    @Override
    public void handleZoom(int newZoom) {
        sszCameraManager.handleZoom(newZoom);
    }

    public void setAutoFocusResetDelayMillis(int autoFocusResetDelayMillis) {
        sszCameraManager.setAutoFocusResetDelayMillis(autoFocusResetDelayMillis);
    }

    public void setCameraId(int cameraId) {
        sszCameraManager.setCameraId(cameraId);
    }

    public void setCameraFPS(int cameraFPS) {
        sszCameraManager.setCameraFPS(cameraFPS);
    }

    public void setCameraMode(int cameraMode) {
        sszCameraManager.setCameraMode(cameraMode);
    }

    public void setCameraPictureSizeStrategy(int strategy) {
        sszCameraManager.setCameraPictureSizeStrategy(strategy);
    }

    public void setCameraPreviewSizeStrategy(int strategy) {
        sszCameraManager.setCameraPreviewSizeStrategy(strategy);
    }

    public void setEncoderXMirror(boolean isXPushMirror) {
        // Takes effect at the next updatePushRotationMatrix, e.g. after a push size change or
        // setMirror.
        this.isXPushMirror = isXPushMirror;
    }

    @Override
    public void setExposureCompensation(float exposureCompensation) {
        sszCameraManager.setExposureCompensation(exposureCompensation);
    }

    @Override
    public boolean setFlashMode(String flashMode) {
        return sszCameraManager.setFlashMode(flashMode);
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        sszCameraManager.setUseFrontCamera(useFrontCamera);
    }

    public void setPictureMirrorType(int pictureMirrorType) {
        sszCameraManager.setPictureMirrorType(pictureMirrorType);
    }

    @Override
    public boolean turnOnFlashLight(boolean enable) {
        return sszCameraManager.turnOnFlashLight(enable);
    }

    @Override
    public boolean setZoom(int zoom) {
        return sszCameraManager.setZoom(zoom);
    }

    @Override
    public boolean isFrontCamera() {
        if (sszCameraManager != null) {
            return sszCameraManager.isFrontCamera();
        }
        return false;
    }

    @Override
    public void switchCamera() {
        // Looks through the other cameras for the first whose facing is opposite to the current
        // one; with no cameras or no such match the current camera keeps running, and exceptions
        // from camera info lookups are printed and swallowed.
        LogConfig.info("CAMERALOG", "switchCamera");

        int cameraId = getCameraId();
        int cameraCounts = Camera.getNumberOfCameras();
        if (cameraCounts == 0) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int facingNeed = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            for (int i = 0; i < cameraCounts; i++) {
                if (i == cameraId) {
                    continue;
                }
                Camera.getCameraInfo(i, info);
                if (facingNeed == info.facing) {
                    // The current camera is stopped on this thread, the new id is stored, and the
                    // restart is queued to the GL thread after the releaseSurface that stopSource
                    // queued.
                    LogConfig.info("CAMERALOG", "stopSource then startSource");
                    stopSource(false);
                    setCameraId(i);
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            switchCameraInternal();
                        }
                    });
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper) {
        mVideoTrackingDataHelper = videoTrackingDataHelper;
    }

    @Override
    public View getRendererView() {
        return this;
    }

    @Override
    public void setRenderRotation(int renderRotation) {
        // Only stored; the display ratio and matrices use it at the next onSurfaceChanged or
        // updateAllMatrix.
        this.mRenderRotation = renderRotation;
    }

    @Override
    public boolean setMirror(boolean mirror) {
        LogConfig.info("CAMERALOG", "setMirror");
        // Stores the flag and queues updatePushRotationMatrix to the GL thread.
        isMirror = mirror;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                updatePushRotationMatrix();
            }
        });
        return true;
    }

    private SSZMediaVideoRenderFrame getSSZMediaVideoRenderFrame() {
        // Takes the pending frame out under mLock, so each frame is drawn at most once; returns
        // null when none has arrived since the last draw.
        synchronized (mLock) {
            if (mMediaVideoRenderFrameList.size() > 0) {
                return mMediaVideoRenderFrameList.remove(0);
            } else {
                return null;
            }
        }
    }

    private void setSSZMediaVideoRenderFrame(SSZMediaVideoRenderFrame sszMediaVideoRenderFrame) {
        synchronized (mLock) {
            mMediaVideoRenderFrameList.clear();
            mMediaVideoRenderFrameList.add(sszMediaVideoRenderFrame);
        }
    }


    private void updateAllMatrix() {
        // Display first, then push projection, then push rotation, which must follow
        // updatePushMatrix because that method resets the rotation; mPreviewSizeChanged makes the
        // next frame resize the filter to the camera's preview size.
        updateDisplayMatrix();
        updatePushMatrix();
        updatePushRotationMatrix();
        mPreviewSizeChanged = true;
    }
}
