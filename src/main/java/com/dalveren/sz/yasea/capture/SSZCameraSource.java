/*
 * Shows the camera preview in an OpenGL view and, while encoding is on, hands each rendered frame
 * to the push callback as a video frame. The camera writes into an external OES texture through a
 * SurfaceTexture. Each new frame asks the view to render, and onDrawFrame gives the display and
 * push matrices to magicFilter and draws. The buffer read back after drawing goes into
 * mGLIntBufferCache, and a worker thread started by enableEncoding drains it. Size and rotation
 * changes made from other threads only set flags, and the GL thread applies them at the start of
 * the next frame. A startSource call made before the GL surface exists is held back until
 * onSurfaceChanged.
 */
package com.dalveren.sz.yasea.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaActionSound;
import android.media.MediaCodecInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.base.gpuimage.h;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZBaseSource;
import com.dalveren.sz.yasea.contract.SSZFilterParameter;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;
import com.dalveren.sz.yasea.render.GPUFilterFactory;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.sz.yasea.util.PerformanceDetection;
import com.dalveren.sz.yasea.util.SSZCameraManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer, so every GL method below runs on the GLSurfaceView render thread, as
 * does any work posted with queueEvent.
 */
public class SSZCameraSource extends GLSurfaceView implements GLSurfaceView.Renderer, SSZBaseSource {
    private static final String TAG = "SSZCameraSource";

    /**
     * setUpFilter and setFilter replace this reference as a whole; setFilter does so on the GL
     * thread.
     */
    private h magicFilter = new h();

    private SurfaceTexture surfaceTexture;
    /**
     * Stays -1 until initSurface creates the texture; each drawn frame passes it to
     * magicFilter.onDrawFrame.
     */
    private int mOESTextureId = -1;

    /**
     * The display pair goes to the display texture transform and MVP, and the push pair to the
     * push texture transform and MVP. mSurfaceMatrix holds the SurfaceTexture transform, and
     * mSurfaceRotationMatrix turns the preview back by the camera's display rotation.
     */
    private final float[] mDisplayProjectMatrix = new float[16];
    private final float[] mDisplayRotationMatrix = new float[16];
    private final float[] mPushProjectMatrix = new float[16];
    private final float[] mPushRotationMatrix = new float[16];
    private final float[] mSurfaceMatrix = new float[16];
    private final float[] mSurfaceRotationMatrix = new float[16];

    /**
     * Scratch matrix shared by updateDisplayMatrix and updatePushMatrix, so those two must not run
     * at the same time on different threads.
     */
    private final float[] mTempMatrix = new float[16];
    private final float[] mViewToCameraMatrix = new float[16];

    /**
     * Refreshed from the camera manager each time updateSurfaceRotationMatrix runs.
     */
    private int mCameraRotationDegree;

    /**
     * Degrees 0, 90, 180 or 270. They pick the base push rotation and which push dimension is the
     * numerator of mPushAspectRation.
     */
    private int mMobileRotation;

    private int mRenderRotation;

    /**
     * Matched against the codes 0, 2 and 3 in updatePushRotationMatrix; any other value adds no
     * extra rotation.
     */
    private int mHomeRotation;

    private int mSurfaceWidth;

    private int mSurfaceHeight;

    /**
     * Set in onSurfaceChanged. For a 1080x1920 surface at render rotation 0 it is 1920/1080 ≈
     * 1.78.
     */
    private float mDisplayAspectRation;


    /**
     * The push and preview sizes are volatile because setPushConfig and the encoder size callback
     * write them off the GL thread, while the GL thread and the worker read them.
     */
    private volatile int mPushWidth;

    private volatile int mPushHeight;


    private volatile int mPreviewWidth;

    private volatile int mPreviewHeight;
    /**
     * Derived in doPushSizeChange from the push size and mMobileRotation.
     */
    private float mPushAspectRation;
    /**
     * Read once per frame on the GL thread to decide whether to draw to the push target and queue
     * the result.
     */
    public volatile boolean mIsEncoding;
    /**
     * The GL thread calls notifyAll here after queueing a frame, and the worker waits on it for at
     * most 500 ms between drains.
     */
    private final Object writeLock = new Object();

    // cache
    private final ConcurrentLinkedQueue<ByteBuffer> mGLIntBufferCache = new ConcurrentLinkedQueue<>();


    /**
     * Preview aspect ratio reported by the camera manager, refreshed at the start of each matrix
     * update.
     */
    private float mInputAspectRatio;

    /**
     * The two change flags are set off the GL thread and consumed at the top of onDrawFrame, so
     * the filter and matrix work stays on the GL thread.
     */
    private volatile boolean mPushSizeChanged = false;

    private volatile boolean mPreviewSizeChanged = false;



    /**
     * While true, the frame-available listener skips requestRender, so no new frames are drawn.
     */
    private boolean isPaused = false;

    /**
     * Written only by setMirror and read only in updateDisplayMatrix.
     */
    private boolean isMirror = true;

    /**
     * When true and the front camera is active, updatePushRotationMatrix flips the push image
     * horizontally.
     */
    private boolean isXPushMirror = false;

    /**
     * After a surface change, the SurfaceTexture transform is only refreshed once
     * requestRenderCount is positive; see onDrawFrame.
     */
    public boolean isOnSurfaceChanged = false;

    /**
     * Counts frame-available callbacks that asked for a render; pause resets it to zero.
     */
    public int requestRenderCount = 0;

    /**
     * Makes the monitor's first-frame event fire once, on the first encoded frame with a valid
     * camera.
     */
    private boolean hasDrawFirstFrame = false;

    /**
     * Default filter parameters. doCameraFpsTooLow sets the beauty level to zero when the fps
     * check trips.
     */
    private SSZFilterParameter sszFilterParameter = new SSZFilterParameter(0.5f, 0.9f, 0.5f);

    /**
     * Same filter handling as setUpFilter; no other config fields are read here.
     */
    @Override
    public void setConfig(SSZLivePushConfig config) {
        setUpFilter(config);
    }

    /**
     * Set when startSource runs before the GL surface exists. setPreviewResolution then starts the
     * camera from onSurfaceChanged once the size is known.
     */
    private boolean waitForSurfaceToPreview = false;


    private SSZCameraManager sszCameraManager = new SSZCameraManager();

    /**
     * onDrawFrame polls it, and when once() returns true the beauty level is dropped.
     * doStartSource resets it.
     */
    private SSZCameraFpsCheck sszCameraFpsCheck = new SSZCameraFpsCheck();

    /**
     * Created on the first GL snapshot and released in destory.
     */
    private MediaActionSound mActionSound;

    public SSZCameraSource(Context context) {
        this(context, null);
    }

    /**
     * Asks for a GLES 2 context with RGBA8888 and no depth or stencil buffer. In
     * RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, which comes from the
     * frame-available listener or setFilter.
     */
    public SSZCameraSource(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }


    /**
     * Runs from onDrawFrame. The new parameter goes through queueEvent, so the filter gets it
     * after the current frame.
     */
    private void doCameraFpsTooLow() {
        sszFilterParameter.setBeautyLevel(0);
        setFilterParameter(sszFilterParameter);
    }


    /**
     * Runs on the GL thread when mPushSizeChanged is seen. Push 720x1280 at mobile rotation 0
     * gives 1280/720 ≈ 1.78, and at 90 it gives 720/1280 = 0.5625. updatePushRotationMatrix must
     * come after updatePushMatrix, because updatePushMatrix resets the push rotation to a fixed
     * 180 degrees.
     */
    private void doPushSizeChange() {
        mGLIntBufferCache.clear();
        if (mMobileRotation == 90 || mMobileRotation == 270) {
            mPushAspectRation = mPushWidth * 1f / mPushHeight;
        } else {
            mPushAspectRation = mPushHeight * 1f / mPushWidth;
        }

        updatePushMatrix();
        magicFilter.onPushSizeChanged(mPushWidth, mPushHeight);
        updatePushRotationMatrix();
    }

    /**
     * Does nothing while a SurfaceTexture exists. stopSource and onSurfaceCreated release it
     * first, so the next call creates a new OES texture.
     */
    private void initSurface() {
        if (surfaceTexture == null) {
            mOESTextureId = LogConfig.createOesTexture();
            surfaceTexture = new SurfaceTexture(mOESTextureId);
            // The listener asks for one render per camera frame and swallows any exception it
            // throws.
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
                try {
                    if (!isPaused) {
                        requestRenderCount++;
                        requestRender();
                    }
                    // The render callback's first-frame notice uses the camera manager's preview
                    // size and fires once per instance; nothing here sets the flag back to true.
                    if (isDrawFirstCameraData) {
                        isDrawFirstCameraData = false;
                        if (mPushSourceRenderCallback != null) {
                            mPushSourceRenderCallback.onFirstFrameAvailable(sszCameraManager.getPreviewWidth(), sszCameraManager.getPreviewHeight());
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            });
        }
    }

    /**
     * Called from onSurfaceChanged on the GL thread, and acts only if startSource was held back.
     * The preview size becomes the surface size, and the push size becomes the configured preview
     * size, or the push size when none is set.
     */
    private void setPreviewResolution(int width, int height) {
        LogConfig.logInfo("JORDANLOG", "setPreviewResolution: " + (waitForSurfaceToPreview));
        if (waitForSurfaceToPreview) {
            sszCameraManager.setPreviewSize(width, height);
            sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
            doStartSource();
            waitForSurfaceToPreview = false;
        }
    }

    /**
     * Three paths. With no texture and no GL surface, the start waits for onSurfaceChanged. With
     * no texture but a surface, startSourceDirect builds the texture and starts. With a texture,
     * only the camera is reopened, on the GL thread. It always returns true, whatever the camera
     * open result.
     */
    @Override
    public boolean startSource() {
        LogConfig.logInfo("JORDANLOG", "startSource");
        if (surfaceTexture == null) {
            if (!isSurfaceCreated) {
                LogConfig.logInfo("JORDANLOG", "isSurfaceCreated null");
                waitForSurfaceToPreview = true;
            } else {
                LogConfig.logInfo("JORDANLOG", "isSurfaceCreated not null");
                startSourceDirect();
            }

        } else {
            queueEvent(() -> {
                sszCameraManager.setPreviewSize(mSurfaceWidth, mSurfaceHeight);
                sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
                doStartSource();
            });
        }
        return true;
    }

    /**
     * All steps run on the GL thread in order: sizes, then texture (recreated if released), then
     * camera, then matrices. mPreviewSizeChanged is set last, so the next frame passes the new
     * preview size to the filter.
     */
    private void startSourceDirect() {
        queueEvent(() -> {
            LogConfig.logInfo("JORDAN", "in SSZCameraSource startSourceDirect");
            mGLIntBufferCache.clear();
            sszCameraManager.setPreviewSize(mSurfaceWidth, mSurfaceHeight);
            sszCameraManager.setPushSize(getPreviewWidth(), getPreviewHeight());
            initSurface();
            doStartSource();
            updateAllMatrix();
        });
    }

    /**
     * surfaceTexture must be set up before this runs. The surface rotation matrix is rebuilt only
     * when the camera opens, and the monitor, if set, gets success or failure with source code 1.
     */
    private void doStartSource() {
        LogConfig.logInfo("JORDANLOG", "doStartSource");
        sszCameraFpsCheck.reset();
        boolean success = sszCameraManager.startCamera(surfaceTexture, getContext());
        if (sszSourceMonitor != null) {
            if (success) {
                updateSurfaceRotationMatrix();
                sszSourceMonitor.onSourceOpenSuccess(1);
            } else {
                sszSourceMonitor.onSourceOpenFail(1);
            }
        } else if (success) {
            updateSurfaceRotationMatrix();
        }
    }

    /**
     * The camera is released at once on the caller's thread. The SurfaceTexture belongs to the GL
     * context, so its release is queued to the GL thread, and onDrawFrame returns early once it is
     * null.
     */
    @Override
    public void stopSource(boolean needVisibilityGone) {
        LogConfig.logInfo("JORDANLOG", "stopSource");
        sszCameraManager.stopTorch();
        sszCameraManager.releaseCamera();
        mGLIntBufferCache.clear();
        queueEvent(() -> {
            releaseSurface();
        });
        if (needVisibilityGone) {
            setVisibility(View.GONE);
        }
    }

    /**
     * isPaused is set after stopSource, so the next resume goes through startSourceDirect and
     * builds a new texture.
     */
    @Override
    public void pause() {
        LogConfig.logInfo("JORDANLOG", "pause: " + (isPaused));
        stopSource(false);
        isPaused = true;
        requestRenderCount = 0;
    }

    /**
     * After a pause the texture was released, so resume rebuilds it directly; otherwise it takes
     * the normal startSource path.
     */
    @Override
    public void resume() {
        LogConfig.logInfo("JORDANLOG", "resume: " + (isPaused));
        if (isPaused) {
            startSourceDirect();
            isPaused = false;
        } else {
            startSource();
        }
    }

    /**
     * Looks for the first other camera with the opposite facing; with a back camera 0 and a front
     * camera 1, switching from 0 picks 1. If no such camera exists, or the camera API throws,
     * nothing changes.
     */
    @Override
    public void switchCamera() {
        LogConfig.logInfo("JORDANLOG", "switchCamera");
        int cameraId = getCameraId();
        int numCameras = android.hardware.Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return;
        }
        try {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            int facing = info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
            for (int i = 0; i < numCameras; i++) {
                if (i == cameraId) {
                    continue;
                }
                android.hardware.Camera.getCameraInfo(i, info);
                if (facing == info.facing) {
                    LogConfig.logInfo("JORDANLOG", "stopSource then startSource");
                    stopSource(false);
                    setCameraId(i);
                    // stopSource queued releaseSurface first, and the GL event queue runs in
                    // order. So startSource finds no texture while isSurfaceCreated is true, and
                    // goes on to startSourceDirect.
                    queueEvent(() -> {
                        startSource();
                    });
                    break;
                }
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    @Override
    public boolean turnOnFlashLight(boolean turn) {
        return sszCameraManager.turnOnFlashLight(turn);
    }

    @Override
    public boolean setFlashMode(String flashMode) {
        return sszCameraManager.setFlashMode(flashMode);
    }

    /**
     * Returns false only when the camera manager is null.
     */
    @Override
    public boolean isFrontCamera() {
        if (sszCameraManager != null) {
            return sszCameraManager.isFrontCamera();
        }
        return false;
    }

    @Override
    public boolean setZoom(int zoom) {
        return sszCameraManager.setZoom(zoom);
    }

    @Override
    public int getMaxZoom() {
        return sszCameraManager.getMaxZoom();
    }

    @Override
    public void handleZoom(int zoom) {
        sszCameraManager.handleZoom(zoom);
    }

    @Override
    public boolean handleFocusMetering(float x, float y) {
        return sszCameraManager.handleFocus(x, y);
    }

    @Override
    public void setExposureCompensation(float ev) {
        sszCameraManager.setExposureCompensation(ev);
    }

    public void setAutoFocusResetDelayMillis(int delay) {
        sszCameraManager.setAutoFocusResetDelayMillis(delay);
    }

    /**
     * Stores the new push and preview sizes and rotations. Push matrices are rebuilt on the next
     * frame through mPushSizeChanged, while the surface rotation matrix is rebuilt at once on the
     * caller's thread.
     */
    public void setPushConfig(int pushWidth, int pushHeight, int mPreviewWidth, int mPreviewHeight, int homeOrientation, int mobileOrientation) {
        mPushSizeChanged = true;
        this.mPushWidth = pushWidth;
        this.mPushHeight = pushHeight;
        this.mPreviewWidth = mPreviewWidth;
        this.mPreviewHeight = mPreviewHeight;
        mMobileRotation = mobileOrientation;
        mHomeRotation = homeOrientation;
        LogConfig.logWarn(TAG, "setPushConfig mMobileRotation   " + mMobileRotation);
        updateSurfaceRotationMatrix();
    }

    /**
     * If reading the camera rotation throws, the matrix stays identity. A camera rotation of 90
     * gives a -90 degree turn about z.
     */
    private void updateSurfaceRotationMatrix() {
        try {
            Matrix.setIdentityM(mSurfaceRotationMatrix, 0);
            mCameraRotationDegree = sszCameraManager.getCameraDisplayRotation(getContext());
            Matrix.rotateM(mSurfaceRotationMatrix, 0, -mCameraRotationDegree, 0, 0, 1);
            LogConfig.logInfo("JORDANLOG", "before updateSurfaceRotationMatrix mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + " " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Fits the camera image to the display by cropping texture coordinates. The orthographic scale
     * is applied about 0.5, the centre of the 0..1 texture range, by wrapping it in translations
     * by -0.5 and +0.5. With a display ratio of 1.78 and an input ratio of 1.33, needScaleH is
     * about 1.33, so texture x shrinks to 0.75 of its range and samples about 0.125 to 0.875.
     */
    private void updateDisplayMatrix() {
        Matrix.setIdentityM(mDisplayRotationMatrix, 0);
        Matrix.rotateM(mDisplayRotationMatrix, 0, -mRenderRotation, 0, 0, 1);
        LogConfig.logInfo("JORDANLOG", ("before mDisplayAspectRation mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + " " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix)));
        if (!isMirror) {
            sszCameraManager.isFrontCamera();
        }

        mInputAspectRatio = sszCameraManager.getPreviewAspectRation();
        LogConfig.logInfo("JORDANLOG", "mDisplayAspectRation mInputAspectRatio = " + mDisplayAspectRation + "  -  " + mInputAspectRatio);
        boolean modeW = false;
        if (mDisplayAspectRation > mInputAspectRatio) {
            float needScaleH = mDisplayAspectRation / mInputAspectRatio;
            Matrix.orthoM(mDisplayProjectMatrix, 0, -needScaleH, needScaleH, -1f, 1f, -1f, 1f);
        } else {
            // If the input is the wider ratio, the crop moves to texture y. A display ratio of
            // 1.33 with an input ratio of 1.78 scales y by 0.75 about 0.5.
            float needScaleW = mInputAspectRatio / mDisplayAspectRation;
            Matrix.orthoM(mDisplayProjectMatrix, 0, -1f, 1f, -needScaleW, needScaleW, -1f, 1f);
            modeW = true;
        }
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, modeW ? 0 : -0.5f, modeW ? -0.5f : 0, 0);
        Matrix.multiplyMM(mDisplayProjectMatrix, 0, mDisplayProjectMatrix, 0, mTempMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, modeW ? 0 : 0.5f, modeW ? 0.5f : 0, 0);
        Matrix.multiplyMM(mDisplayProjectMatrix, 0, mTempMatrix, 0, mDisplayProjectMatrix, 0);
        Matrix.setIdentityM(mViewToCameraMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.scaleM(mTempMatrix, 0, 0.001f, 0.001f, 1);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0, mViewToCameraMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.rotateM(mTempMatrix, 0, -mCameraRotationDegree, 0, 0, 1);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0, mViewToCameraMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.rotateM(mTempMatrix, 0, -mRenderRotation, 0, 0, 1);
        Matrix.multiplyMM(mViewToCameraMatrix, 0, mTempMatrix, 0, mViewToCameraMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.scaleM(mTempMatrix, 0, modeW ? 0 : (mDisplayAspectRation / mInputAspectRatio), modeW ? (mInputAspectRatio / mDisplayAspectRation) : 0f, 1);
        Matrix.invertM(mViewToCameraMatrix, 0, mViewToCameraMatrix, 0);
        LogConfig.logInfo("JORDANLOG", "after mDisplayAspectRation mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + " " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
    }

    /**
     * Must run on the GL thread. updatePushRotationMatrix comes after updatePushMatrix so that the
     * 180 degree reset in updatePushMatrix is replaced.
     */
    private void updateAllMatrix() {
        updateDisplayMatrix();
        updatePushMatrix();
        updatePushRotationMatrix();
        mPreviewSizeChanged = true;
    }

    /**
     * Gives the filter the camera manager's current preview size, from the first frame after
     * updateAllMatrix.
     */
    private void doPreviewSizeChange() {
        magicFilter.onPreviewSizeChanged(sszCameraManager.getPreviewWidth(), sszCameraManager.getPreviewHeight());
    }

    /**
     * Same centred crop as updateDisplayMatrix, but uses mPushAspectRation. If the push ratio was
     * never derived, the division inputs are zero.
     */
    private void updatePushMatrix() {
        LogConfig.logInfo("JORDANLOG", "before updatePushMatrix mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + "  " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
        mInputAspectRatio = sszCameraManager.getPreviewAspectRation();
        boolean modeW = false;
        if (mPushAspectRation > mInputAspectRatio) {
            float needScaleH = mPushAspectRation / mInputAspectRatio;
            Matrix.orthoM(mPushProjectMatrix, 0, -needScaleH, needScaleH, -1f, 1f, -1f, 1f);
        } else {
            float needScaleW = mInputAspectRatio / mPushAspectRation;
            Matrix.orthoM(mPushProjectMatrix, 0, -1f, 1f, -needScaleW, needScaleW, -1f, 1f);
            modeW = true;
        }

        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, modeW ? 0 : -0.5f, modeW ? -0.5f : 0, 0);
        Matrix.multiplyMM(mPushProjectMatrix, 0, mPushProjectMatrix, 0, mTempMatrix, 0);
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.translateM(mTempMatrix, 0, modeW ? 0 : 0.5f, modeW ? 0.5f : 0, 0);
        Matrix.multiplyMM(mPushProjectMatrix, 0, mTempMatrix, 0, mPushProjectMatrix, 0);


        // This fixed rotation is temporary; each caller shown runs updatePushRotationMatrix right
        // after this method.
        Matrix.setIdentityM(mPushRotationMatrix, 0);
        Matrix.rotateM(mPushRotationMatrix, 0, 180, 0, 0, 1);

        LogConfig.logInfo("JORDANLOG", "after updatePushMatrix mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + "  " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
    }

    /**
     * Base rotation comes from the mobile rotation, and the home code adds to it. Mobile rotation
     * 90 with home code 0 gives 90 + 90 = 180 degrees in total. A mobile rotation outside the four
     * handled values leaves the previous base in place.
     */
    private void updatePushRotationMatrix() {
        LogConfig.logInfo("JORDANLOG", "before updatePushRotationMatrix mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + "  " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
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

        if (mHomeRotation == 3) {
            Matrix.rotateM(mPushRotationMatrix, 0, 180, 0, 0, 1);
        } else if (mHomeRotation == 2) {
            Matrix.rotateM(mPushRotationMatrix, 0, 270, 0, 0, 1);
        } else if (mHomeRotation == 0) {
            Matrix.rotateM(mPushRotationMatrix, 0, 90, 0, 0, 1);
        }

        // scaleM multiplies on the right, so the horizontal flip is applied to vertices before the
        // rotations.
        if (isXPushMirror && sszCameraManager.isFrontCamera()) {
            Matrix.scaleM(mPushRotationMatrix, 0, -1, 1, 1);
        }
        LogConfig.logInfo("JORDANLOG", "after updatePushRotationMatrix mViewToCameraMatrix = " + Arrays.toString(mViewToCameraMatrix) + "  -  " + Arrays.toString(mTempMatrix) + "  " + mCameraRotationDegree + " " + mRenderRotation + " " + Arrays.toString(mViewToCameraMatrix));
    }

    /**
     * A new GL context means the old filter and texture are invalid. The filter is destroyed and
     * set up again, preview is stopped, and the old SurfaceTexture is released before a new one is
     * made. Setting isSurfaceCreated stops startSource from holding the start back.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogConfig.logInfo("JORDANLOG", "onSurfaceCreated");
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        sszCameraManager.setPerformanceLevel(PerformanceDetection.judgeDeviceLevel(getContext()));
        magicFilter.destroy();
        magicFilter.init(getContext().getApplicationContext());
        magicFilter.setParameter(sszFilterParameter);
        sszCameraManager.stopPreview();
        releaseSurface();
        initSurface();
        isSurfaceCreated = true;
        updateSurfaceRotationMatrix();
        sszCameraManager.startPreview(surfaceTexture);
    }

    /**
     * Synchronized for calls from stopSource's queued event, onSurfaceCreated and pause. Nulling
     * the field makes onDrawFrame skip frames until initSurface runs again.
     */
    private synchronized void releaseSurface() {
        LogConfig.logInfo("JORDANLOG", "releaseSurface ---");
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
            LogConfig.logInfo("JORDANLOG", "releaseSurface null");

        }
    }



    /**
     * Order matters. The view size reaches the camera manager first, then any held-back start runs
     * and sets the preview size, and only then is the filter given that preview size. A 1080x1920
     * surface gives 1920/1080 at render rotation 0 or 180, and 1080/1920 otherwise.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        sszCameraManager.setViewSize(width, height);
        setPreviewResolution(width, height);
        magicFilter.onPreviewSizeChanged(sszCameraManager.getPreviewWidth(), sszCameraManager.getPreviewHeight());
        magicFilter.onDisplaySizeChanged(width, height);

        if (mRenderRotation == 0 || mRenderRotation == 180) {
            mDisplayAspectRation = height * 1f / width;
        } else {
            mDisplayAspectRation = width * 1f / height;
        }
        LogConfig.logInfo("JORDANLOG", "onSurfaceChanged width * height = " + width + " * " + height + " mDisplayAspectionRation:" + mDisplayAspectRation);

        updateDisplayMatrix();
        isOnSurfaceChanged = true;
    }

    /**
     * Each frame applies pending size changes, sets the colour format, latches the camera image,
     * updates matrices, and draws. It then serves any snapshot, checks fps, and queues the push
     * buffer while encoding.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) {
            return;
        }

        if (mPushSizeChanged) {
            doPushSizeChange();
            mPushSizeChanged = false;
        }

        if (mPreviewSizeChanged) {
            doPreviewSizeChange();
            mPreviewSizeChanged = false;
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        // 1.获取 pushCallback回调的视频格式
        int format;
        if (mPushSourceCallback != null) {
            format = mPushSourceCallback.encodeColorFormat();
        } else {
            format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        // Formats other than the three YUV420 variants are replaced by one fixed format constant
        // before reaching the filter.
        format = (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) ? format : 1094862674;
        magicFilter.setColorformat(format);

        // The newest camera image must be latched before its transform matrix is read.
        updateTexImage();
        // Right after a surface change, the old transform is kept until at least one
        // frame-available callback has been counted since the last pause.
        if (isOnSurfaceChanged) {
            if (requestRenderCount > 0) {
                surfaceTexture.getTransformMatrix(mSurfaceMatrix);
                isOnSurfaceChanged = false;
            }
        } else {
            surfaceTexture.getTransformMatrix(mSurfaceMatrix);
        }
        magicFilter.setPreviewMvpMatrix(mSurfaceRotationMatrix);
        magicFilter.setPreviewTextureTransformMatrix(mSurfaceMatrix);
        magicFilter.setDisplayTextureTransformMatrix(mDisplayProjectMatrix);
        magicFilter.setDisplayMvpMatrix(mDisplayRotationMatrix);
        magicFilter.setPushTextureTransformMatrix(mPushProjectMatrix);
        magicFilter.setPushMvpMatrix(mPushRotationMatrix);
        // The volatile flag is read once, so drawing and queueing in this frame agree even if
        // encoding is toggled meanwhile.
        boolean enbaleVideo = mIsEncoding;
        magicFilter.onDrawFrame(mOESTextureId, enbaleVideo);

        // Runs after drawing, so glReadPixels sees this frame.
        if (isNeedCaptureFromGl) {
            readGLIntoBitmap();
        }

        if(sszCameraFpsCheck.once()){
            doCameraFpsTooLow();
        }

        if (enbaleVideo) {

            // The monitor's first-frame event fires once, on the first encoded frame while the
            // camera is valid.
            if (!hasDrawFirstFrame && sszCameraManager.isCameraValid()) {
                if (sszSourceMonitor != null) {
                    sszSourceMonitor.onSourceFirstFrame(1);
                }
                hasDrawFirstFrame = true;
            }

            // The buffer the filter returns goes into the cache as the same object, not a copy.
            ByteBuffer bgraBuffer = magicFilter.getGLFboBuffer();
            sendData(bgraBuffer);
            // Wakes the worker so it does not sit out the rest of its 500 ms wait.
            synchronized (writeLock) {
                writeLock.notifyAll();
            }
        }
    }

    /**
     * Exceptions from updateTexImage are dropped, and the frame is drawn with the last latched
     * image.
     */
    private void updateTexImage() {
        if (this.surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Also gives the callback a size listener, so encoder size changes come back to
     * onEncodeSizeChanged.
     */
    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback callback) {
        this.mPushSourceCallback = callback;
        setPushSizeChangeCallback();
    }

    private final SSZPushSource.PushSizeChangedCallback mPushSizeChangedCallback = (width, height) -> {
        onEncodeSizeChanged(width, height);
    };

    /**
     * Takes action only if the size differs. An encoder reporting 736x1280 against 720x1280 keeps
     * the current rotations and marks the push size changed for the next frame.
     */
    private void onEncodeSizeChanged(int width, int height) {
        LogConfig.logInfo(TAG, "videoEncoder's stride and slice height changed " + width + "|" + height + ", oldSize " + mPushWidth + "|" + mPushHeight);
        if (width != mPushWidth || height != mPushHeight) {
            updatePushConfig(width, height, mHomeRotation, mMobileRotation);
        }
    }

    /**
     * Leaves the preview size unchanged and sets no matrix at once; doPushSizeChange on the GL
     * thread applies size and rotation together.
     */
    public void updatePushConfig(int width, int height, int homeOrientation, int mobileOrientation) {
        mPushSizeChanged = true;
        this.mPushWidth = width;
        this.mPushHeight = height;
        mMobileRotation = mobileOrientation;
        mHomeRotation = homeOrientation;
    }

    public void setPushSizeChangeCallback() {
        if (mPushSourceCallback != null) {
            mPushSourceCallback.setPushSizeChangeCallback(mPushSizeChangedCallback);
        }
    }


    /**
     * Applied on the GL thread to the current filter only; the field sszFilterParameter, which
     * setFilter reapplies, is not replaced by this argument.
     */
    @Override
    public boolean setFilterParameter(SSZFilterParameter sszFilterParameter) {
        queueEvent(() -> {
            if (magicFilter != null) {
                magicFilter.setParameter(sszFilterParameter);
            }
        });
        return true;
    }

    /**
     * Runs on the GL thread. Tracking sizes are refreshed for each frame before the byte count is
     * recorded. A null buffer is dropped without counting toward fps.
     */
    public void sendData(ByteBuffer mBitmapBuffer) {
        if (mBitmapBuffer == null) {
            return;
        }
        VideoTrackingDataHelper videoTrackingDataHelper = mVideoTrackingDataHelper;
        if (videoTrackingDataHelper != null) {
            videoTrackingDataHelper.setInSize(getPreviewWidth(), getPreviewHeight());
            videoTrackingDataHelper.setOutSize(mPushWidth, mPushHeight);
            videoTrackingDataHelper.calculateInData(mBitmapBuffer.remaining());
        }
        mGLIntBufferCache.add(mBitmapBuffer);

        mCameraFps.calculateCameraFps();
    }

    /**
     * Synchronous form of the worker's conversion. Format 0 means 4 bytes per pixel; any other
     * format means 3/2. At 720x1280 that is 3,686,400 or 1,382,400 bytes. A shorter buffer sends
     * nothing and keeps its position.
     */
    public void callBackData(ByteBuffer mBitmapBuffer) {
        if (mBitmapBuffer == null) {
            return;
        }
        if (mPushSourceCallback != null) {
            int format = magicFilter.getColorformat();
            int size = mPushWidth * mPushHeight * 4;
            if (format != 0) {
                size = mPushWidth * mPushHeight * 3 / 2;
            }
            if (frameData == null || frameData.length != size) {
                frameData = new byte[size];
            }
            if (mBitmapBuffer.remaining() >= size) {
                mBitmapBuffer.get(frameData, 0, size);
                if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    mPushSourceCallback.onGetVideoFrame(new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, size, mPushWidth, mPushHeight, 119));
                } else {
                    mPushSourceCallback.onGetVideoFrame(new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, size, mPushWidth, mPushHeight, format));
                }
                mBitmapBuffer.clear();
            }
        }
    }

    /**
     * The worker drains the whole cache, then waits on writeLock for at most 500 ms or until the
     * GL thread notifies. It exits when interrupted, either at the loop check or during the wait.
     * mIsEncoding turns on only after the thread has started.
     */
    @Override
    public void enableEncoding() {
        LogConfig.logInfo("JORDANLOG", "enableEncoding");
        Thread t = new Thread(() -> {
            while (!Thread.interrupted()) {
                while (!mGLIntBufferCache.isEmpty()) {
                    ByteBuffer mBitmapBuffer = mGLIntBufferCache.poll();
                    // A buffer polled here is dropped when there is no callback; it is not put
                    // back.
                    if (mBitmapBuffer == null || mPushSourceCallback == null) {
                        continue;
                    }
                    int format = magicFilter.getColorformat();
                    // Frame size follows the same rule as callBackData, using the push size at the
                    // moment of conversion.
                    int size = mPushWidth * mPushHeight * 4;
                    if(format != 0){
                        size = mPushWidth * mPushHeight * 3 / 2;
                    }
                    if (frameData == null || frameData.length != size) {
                        frameData = new byte[size];
                    }
                    // A buffer shorter than the expected frame is dropped without being sent.
                    if (mBitmapBuffer.remaining() >= size) {
                        mBitmapBuffer.get(frameData, 0, size);
                        if(format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar){
                            format = 119;
                            mPushSourceCallback.onGetVideoFrame(new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, frameData.length, mPushWidth, mPushHeight, format));
                        } else {
                            mPushSourceCallback.onGetVideoFrame(new SSZAVFrame.SSZVideoFrame(0, 0, frameData, 0, frameData.length, mPushWidth, mPushHeight, format));
                        }
                        // clear resets position and limit so the buffer can be filled again; its
                        // bytes are not erased.
                        mBitmapBuffer.clear();
                    }
                }
                synchronized (writeLock) {
                    try {
                        writeLock.wait(500);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        });
        videoWorker = t;
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(t);
            }
        } catch (Throwable e) {
            ApmLogger.getInstance().logException(e);
        }
        t.start();
        mIsEncoding = true;
    }

    /**
     * One array is reused for every frame of the same size and passed to each SSZVideoFrame as is.
     */
    private byte[] frameData = null;
    /**
     * Clearing the flag first stops the GL thread from queueing new buffers. join blocks the
     * caller until the worker exits. If the caller is interrupted, its interrupt status is
     * restored and videoWorker stays set.
     */
    @Override
    public void disableEncoding() {
        LogConfig.logInfo("JORDANLOG", "disableEncoding");
        mIsEncoding = false;
        mGLIntBufferCache.clear();
        if (videoWorker != null) {
            videoWorker.interrupt();
            try {
                videoWorker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            videoWorker = null;
        }
    }

    /**
     * Set by captureFromGL on the caller's thread and read by onDrawFrame on the GL thread, hence
     * volatile.
     */
    private volatile boolean isNeedCaptureFromGl = false;
    private boolean isNeedStopPreviewAfterCapture = false;
    private boolean isDrawFirstCameraData = true;

    /**
     * The snapshot is taken on the next frame that is actually drawn; a second call before then
     * replaces the listener.
     */
    @Override
    public void captureFromGL(SSZRecordCommon.SSZSnapshotListener listener, boolean needStopPreviewAfterCapture) {
        isNeedCaptureFromGl = true;
        isNeedStopPreviewAfterCapture = needStopPreviewAfterCapture;
        captureFromGlListener = listener;
    }

    @Override
    public int getCameraFps() {
        if (mCameraFps != null) {
            return mCameraFps.getCameraFps();
        }

        return 0;
    }

    private CameraFps mCameraFps = new CameraFps(20);

    private SSZRecordCommon.SSZSnapshotListener captureFromGlListener = null;

    private Thread videoWorker;

    /**
     * Reads the whole surface as RGBA. Read as little-endian ints, bytes R,G,B,A become
     * 0xAABBGGRR. Swapping bits 16 to 23 with bits 0 to 7 gives the 0xAARRGGBB that ARGB_8888
     * expects, so opaque red 0xFF0000FF becomes 0xFFFF0000. Rows are swapped top to bottom because
     * GL rows start at the bottom. The listener is used once and then cleared.
     */
    private void readGLIntoBitmap() {
        LogConfig.logInfo("JORDANLOG", "readGLIntoBitmap");
        if (isNeedStopPreviewAfterCapture) {
            isNeedStopPreviewAfterCapture = false;
            sszCameraManager.stopPreview();
        }
        isNeedCaptureFromGl = false;
        if (mActionSound == null) {
            mActionSound = new MediaActionSound();
        }
        mActionSound.play(MediaActionSound.SHUTTER_CLICK);
        ByteBuffer buf = ByteBuffer.allocateDirect(mSurfaceWidth * mSurfaceHeight * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, mSurfaceWidth, mSurfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                buf);
        buf.rewind();
        int[] pixelArray = new int[mSurfaceWidth * mSurfaceHeight];
        buf.asIntBuffer().get(pixelArray);
        // flip the image vertically and swap the red and blue channels
        for (int i = 0; i < mSurfaceWidth; i++) {
            for (int j = 0; j < mSurfaceHeight / 2; j++) {
                int a = mSurfaceWidth * j + i;
                int b = mSurfaceWidth * (mSurfaceHeight - j - 1) + i;
                int bpixel = pixelArray[b];
                int apixel = pixelArray[a];
                pixelArray[b] = apixel & 0xff00ff00 | ((apixel & 0x00ff0000) >> 16) | ((apixel & 0x000000ff) << 16);
                pixelArray[a] = bpixel & 0xff00ff00 | ((bpixel & 0x00ff0000) >> 16) | ((bpixel & 0x000000ff) << 16);

            }
        }
        Bitmap mBitmap = Bitmap.createBitmap(pixelArray, mSurfaceWidth, mSurfaceHeight, Bitmap.Config.ARGB_8888);
        if (captureFromGlListener != null) {
            captureFromGlListener.onSnapshot(mBitmap);
        }
        captureFromGlListener = null;
    }

    private volatile boolean isSurfaceCreated = false;

    /**
     * Falls back to the push size unless both preview dimensions are positive. Preview 0x0 with
     * push 720x1280 gives 720.
     */
    public int getPreviewWidth() {
        if (mPreviewWidth > 0 && mPreviewHeight > 0) {
            return mPreviewWidth;
        }

        return mPushWidth;
    }

    public int getPreviewHeight() {
        if (mPreviewWidth > 0 && mPreviewHeight > 0) {
            return mPreviewHeight;
        }

        return mPushHeight;
    }

    /**
     * The camera manager's still capture, given the current mobile rotation.
     */
    @Override
    public void capture(SSZRecordCommon.SSZSnapshotListener listener, boolean writeExif, boolean isPushLandscape) {
        sszCameraManager.capture(listener, mMobileRotation, writeExif, isPushLandscape);
    }

    public void setCameraMode(int mode) {
        sszCameraManager.setCameraMode(mode);
    }

    public void setCameraId(int cameraId) {
        sszCameraManager.setCameraId(cameraId);
    }

    public int getCameraId() {
        return sszCameraManager.getCameraId();
    }

    public void setCameraPictureSizeStrategy(int strategy) {
        sszCameraManager.setCameraPictureSizeStrategy(strategy);
    }

    public void setCameraPreviewSizeStrategy(int strategy) {
        sszCameraManager.setCameraPreviewSizeStrategy(strategy);
    }


    public void setUseFrontCamera(boolean useFrontCamera) {
        sszCameraManager.setUseFrontCamera(useFrontCamera);
    }

    public void setPictureMirrorType(int pictureMirrorType) {
        sszCameraManager.setPictureMirrorType(pictureMirrorType);
    }

    /**
     * Takes effect the next time updatePushRotationMatrix runs.
     */
    public void setEncoderXMirror(boolean xMirror) {
        isXPushMirror = xMirror;
    }

    public void setCameraFPS(int fps) {
        sszCameraManager.setCameraFPS(fps);
    }

    /**
     * Stops the encoding worker before destroying the camera manager, then frees the shutter
     * sound. The SurfaceTexture is not released here.
     */
    @Override
    public void destory() {
        LogConfig.logInfo("JORDANLOG", "destory");
        disableEncoding();
        if (sszCameraManager != null) {
            sszCameraManager.destroy();
        }
        if (mActionSound != null) {
            mActionSound.release();
            mActionSound = null;
        }
    }


    @Override
    public void setMonitor(SSZSourceMonitor monitor) {
        sszSourceMonitor = monitor;
    }


    private SSZSourceMonitor sszSourceMonitor;

    @Override
    public void setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper) {
        this.mVideoTrackingDataHelper = videoTrackingDataHelper;
    }

    private VideoTrackingDataHelper mVideoTrackingDataHelper;

    @Override
    public void setUpFixConfig(SSZLivePushConfig pushConfig) {
        setUseFrontCamera(pushConfig.getOpenFrontCamera());
        setEncoderXMirror(pushConfig.getEnableVideoEncoderXMirror());
        setPictureMirrorType(pushConfig.getLocalPictureMirrorType());
        setCameraPreviewSizeStrategy(pushConfig.getCameraPreviewSizeStrategy());
        setCameraPictureSizeStrategy(pushConfig.getCameraPictureSizeStrategy());
        setCameraFPS(pushConfig.getCameraFPS());
        setUpFilter(pushConfig);
    }

    /**
     * Before init, the filter object is swapped at once, and onSurfaceCreated later sets it up on
     * the GL thread. After init, only a change of filter type rebuilds it, through setFilter.
     */
    public void setUpFilter(SSZLivePushConfig pushConfig) {
        if (!magicFilter.hasInit()) {
            magicFilter = GPUFilterFactory.initFilters(pushConfig);
        } else if (pushConfig.getFilterType() != magicFilter.getFilterType()) {
            setFilter(pushConfig);
        }
    }

    /**
     * The rebuild runs on the GL thread. The old filter is destroyed, then the new one is set up
     * and given the current push size, surface size and stored parameters. requestRender makes a
     * frame draw with the new filter even with no new camera frame.
     */
    @Override
    public boolean setFilter(SSZLivePushConfig config) {
        queueEvent(() -> {
            if (magicFilter != null) {
                magicFilter.destroy();
            }
            magicFilter = GPUFilterFactory.initFilters(config);
            if (magicFilter != null) {
                magicFilter.init(getContext().getApplicationContext());
                magicFilter.onPushSizeChanged(mPushWidth, mPushHeight);
                magicFilter.onDisplaySizeChanged(mSurfaceWidth, mSurfaceHeight);
                magicFilter.setParameter(sszFilterParameter);
            }
        });
        requestRender();
        return true;
    }

    @Override
    public void setExternFilter(SSZPushExternFilter externFilter) {

    }

    /**
     * Push mirroring follows isXPushMirror, not this flag. The queued rebuild uses the current
     * mobile and home rotations.
     */
    @Override
    public boolean setMirror(boolean mirror) {
        LogConfig.logInfo("JORDANLOG", "setMirror");
        isMirror = mirror;
        queueEvent(() -> {
            updatePushRotationMatrix();
        });
        return true;
    }

    @Override
    public View getRendererView() {
        return this;
    }

    /**
     * Public fields read on both the GL thread and the encoding worker.
     */
    public SSZPushSource.PushSourceCallback mPushSourceCallback;
    public SSZPushSource.PushSourceRenderCallback mPushSourceRenderCallback;

    @Override
    public void setmPushSourceRenderCallback(SSZPushSource.PushSourceRenderCallback pushSourceRenderCallback) {
        this.mPushSourceRenderCallback = pushSourceRenderCallback;
    }

    @Override
    public void setVideoConfig(SSZVideoConfig config) {
        // Uses the config's real sizes and orientations, with the same deferred effect as
        // setPushConfig.
        setPushConfig(config.realWidth, config.realHeight, config.realPreviewWidth, config.realPreviewHeight, config.homeOrientation, config.mobileOrientation);
    }

    @Override
    public void updateVideoConfig(SSZVideoConfig config) {
        // A null config is ignored; the preview size is left as it was.
        if (config != null) {
            updatePushConfig(config.realWidth, config.realHeight, config.homeOrientation, config.mobileOrientation);
        }
    }

    /**
     * Only stored; it affects the display ratio at the next onSurfaceChanged and the display
     * rotation at the next updateDisplayMatrix.
     */
    @Override
    public void setRenderRotation(int degree) {
       mRenderRotation = degree;
    }

}
