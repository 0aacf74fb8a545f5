package com.dalveren.sz.sspcamera;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.widget.d;
import androidx.room.p;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.audio.AudioCapture;
import com.dalveren.sz.sargeras.camera.CameraDeviceSwitchCallback;
import com.dalveren.sz.sargeras.camera.CameraDisplayOptions;
import com.dalveren.sz.sargeras.camera.CameraSwitchCallback;
import com.dalveren.sz.sargeras.camera.SSPCameraCapture;
import com.dalveren.sz.sargeras.camera.SSPCameraDisplayContext;
import com.dalveren.sz.sargeras.camera.SSPCameraGorribal;
import com.dalveren.sz.sargeras.camera.SSPCameraProxy;
import com.dalveren.sz.sargeras.camera.capture.Camera1Backend;
import com.dalveren.sz.sargeras.camera.capture.Camera2Backend;
import com.dalveren.sz.sargeras.camera.capture.CameraCapabilities;
import com.dalveren.sz.sargeras.camera.capture.CameraCaptureBackend;
import com.dalveren.sz.sargeras.camera.capture.CameraController;
import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;
import com.dalveren.sz.sargeras.camera.capture.CameraThreadHolder;
import com.dalveren.sz.sargeras.camera.capture.ExposureAtPointTask;
import com.dalveren.sz.sargeras.camera.capture.ExposureModeTask;
import com.dalveren.sz.sargeras.camera.capture.FlashModeTask;
import com.dalveren.sz.sargeras.camera.capture.FocusAtPointTask;
import com.dalveren.sz.sargeras.camera.capture.FocusCameraTask;
import com.dalveren.sz.sargeras.camera.capture.FocusModeTask;
import com.dalveren.sz.sargeras.camera.capture.SwitchCameraTask;
import com.dalveren.sz.sargeras.camera.capture.SwitchDeviceTask;
import com.dalveren.sz.sargeras.camera.capture.WhiteBalanceModeTask;
import com.dalveren.sz.sargeras.camera.data.SSPCameraPerformanceMetricListener;
import com.dalveren.sz.sargeras.camera.data.SSPCameraReportMetricListener;
import com.dalveren.sz.sargeras.camera.data.SSPCameraZoomRange;
import com.dalveren.sz.sargeras.event.EventMetricConverter;
import com.dalveren.sz.sargeras.event.SSPCameraMetricStatsEvent;
import com.dalveren.sz.sargeras.event.SSPESargerasMetricStats;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspeditor.SSPEditorParameterValue;
import com.dalveren.sszrtc.utils.dispatchers.DispatchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Semaphore;

@Keep
public class SSPCameraController {
    public static final String TAG = SSPCameraController.class.getSimpleName();

    /**
     * Lifecycle values stored in currentState. The code compares them only with != and assigns
     * them, never orders them, so their numbers matter only for staying distinct and for the
     * number printed in the state error logs.
     */
    private static final int STATE_UNINIT = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_CAPTURE = 2;
    private static final int STATE_RECORD = 3;
    private static final int STATE_STOP = 4;
    private static final int STATE_RELEASE = 5;
    /**
     * Read and written only inside synchronized (stateLock) blocks; every transition checks the
     * current value first and logs and returns when the call is not allowed in that state.
     */
    private int currentState = STATE_UNINIT;
    /**
     * A lock separate from this object's monitor: free() is synchronized on this and then calls
     * stopRecord and stopCapture, which take stateLock, so the order of the two locks is this
     * first, stateLock second.
     */
    private final Object stateLock = new Object();
    /**
     * Set only by setCameraPreview and cleared by free. startCapture and onResume refuse to start
     * while it is null, doStartCapture attaches the native display context to it, and the three
     * metric reports read its width and height as the reported resolution.
     */
    private SSPCameraView mCameraView = null;
    private AudioCapture mCameraAudioCapture;
    /**
     * Result of the last AudioCapture.init call, -1 before any. startRecord treats every value
     * other than 0 as a failed initialisation and tries init again before starting the microphone.
     */
    private int mAudioRecordInitCode = -1;
    private SSPCameraEventListener cameraEventListener;
    private SSPCameraConfig cameraConfig;
    private long lastUploadTimeStamp;
    /**
     * Built in initWithConfig from the config's sample rate, sample format and channel count, then
     * attached as the microphone part of every image, preview and record report; it stays null
     * until the first successful initWithConfig.
     */
    private SSPESargerasMetricStats.Microphone micStats = null;
    /**
     * Makes stopCapture send the performance reports for event types 0 and 1 once per capture run:
     * stopCapture sets it after reporting and doStartCapture clears it when capture starts again.
     */
    private boolean isReport = false;
    private boolean isFirstUpload = true;
    /**
     * One permit, so only one GPU profiling window is open at a time. enableMMCGPUProfileWithTimes
     * takes the permit and the delayed task hands it back through releaseGpuProfileSemaphore; the
     * field is public, so outside code can also acquire or release it.
     */
    public final Semaphore semaphore = new Semaphore(1);
    /**
     * Volatile because pause and resume may run on other threads than the lifecycle callbacks.
     * While true, onResume returns true at once without resuming the native object or restarting
     * capture.
     */
    private volatile boolean isClientPause = false;

    /**
     * Replaced wholesale by updateCameraCapture, so code that needs a stable reference copies it
     * to a local first, as the getters below do; it stays null when the native library was not
     * loaded.
     */
    private SSPCameraProxy mCamera;
    /**
     * Target of almost every effect, recording and metric call; public, so code outside this class
     * can reach it directly. Null when the constructor returned early.
     */
    public SSPCameraGorribal mGorribalNative;
    /**
     * Kept so that updateCameraCapture can build a fresh SSPCameraProxy with the same Application.
     */
    private Application application;
    /** The audio settings the Java side keeps: noise suppression, echo cancellation and its diagnosis. */
    public int ansLevel;
    public int aecLevel;
    public int aecType;
    public boolean softwareFpsControl;
    public volatile boolean aecDiagnosing;

    /**
     * Creates the proxy and native object only after DraftBoxNativeLoader reports its library as
     * loaded. On failure it logs and returns, leaving application, mCamera and mGorribalNative
     * null, and the null checks elsewhere then turn most calls into no-ops that return -1, 0, null
     * or an empty collection.
     */
    public SSPCameraController(Application application) {
        if (!DraftBoxNativeLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        this.application = application;
        mCamera = new SSPCameraProxy(application);
        mGorribalNative = new SSPCameraGorribal();
    }

    /**
     * Answers a size query without an existing controller: it builds a throwaway controller
     * configured with only the camera version, initialises it, asks the private
     * getSupportedCaptureSizes and frees it. Because the controller never reaches CAPTURE, free's
     * stopRecord and stopCapture just log their state errors, though stopCapture still passes
     * performance stats through performanceStatsMetric, whose gates decide whether anything is
     * sent. Without the native library the proxy is null and the result is an empty list.
     */
    public static List<SSPCameraCaptureSize> getSupportedCaptureSizes(Application application, int cameraVersion) {
        SSPCameraConfig sspCameraConfig = SSPCameraConfig.SSPCameraConfigBuilder.newBuilder().withCameraVersion(cameraVersion).build();
        SSPCameraController sspCameraController = new SSPCameraController(application);
        sspCameraController.initWithConfig(sspCameraConfig);
        List<SSPCameraCaptureSize> sizes = sspCameraController.getSupportedCaptureSizes();
        sspCameraController.free();
        return sizes;
    }

    /**
     * Applies ThreadFixer to the thread when it is enabled; any Throwable from that step is
     * reported through ApmLogger and swallowed, so the thread is started in every case and callers
     * can ask for its Looper right after this returns.
     */
    public static void startHandlerThread(HandlerThread thread) {
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(thread);
            }
        } catch (Throwable e) {
            ApmLogger.getInstance().reportThrowable(e);
        }
        thread.start();
    }

    public static void suppressStackTrace(InterruptedException e) {
        // Intentionally empty: the stack trace is not printed.
    }

    /**
     * 启用MMCPerfomance
     *
     * @param time 时间
     */
    public void enableMMCGPUProfileWithTimes(int time) {
        if (null != mGorribalNative) {
            try {
                // Blocks the calling thread while an earlier profiling window still holds the
                // permit. Since only the delayed task gives the permit back, overlapping calls
                // wait in turn instead of one window switching profiling off in the middle of
                // another.
                semaphore.acquire();
                mGorribalNative.enableMMCGPUProfile(true);
                // A new thread is created for each call and exists only to run the delayed
                // switch-off; the task quits it once the permit is released.
                HandlerThread gpuProfileThread = new HandlerThread("tttt");
                startHandlerThread(gpuProfileThread);
                // Profiling is switched off again after time / 30 seconds.
                new Handler(gpuProfileThread.getLooper()).postDelayed(() -> {
                    releaseGpuProfileSemaphore();
                    gpuProfileThread.quitSafely();
                }, (long) ((double) time / 30 * 1000));

            } catch (InterruptedException e) {
                // An interrupted acquire leaves profiling off and no permit held, so there is
                // nothing to undo; no thread was started either.
                suppressStackTrace(e);
            }
        }
    }

    /**
     * Runs on the profiling thread when the window ends. Profiling is disabled before the permit
     * is released, so a waiting call's enable always comes after this disable and the new window
     * is not cut short.
     */
    private void releaseGpuProfileSemaphore() {
        if (null != mGorribalNative) {
            mGorribalNative.enableMMCGPUProfile(false);
        }
        semaphore.release();
    }

    /**
     * Installs a configuration and leaves the controller in READY; the steps run under stateLock,
     * so no capture or record transition can interleave with them.
     */
    public void initWithConfig(@NonNull SSPCameraConfig config) {
        synchronized (stateLock) {
            // Allowed only before the first start or after capture has stopped; from READY,
            // CAPTURE or RECORD the call is logged and ignored, so a configuration cannot change
            // under a running capture or recording.
            if (currentState != STATE_UNINIT && currentState != STATE_STOP) {
                SSPEditorLogger.e(TAG, "init with config is not allowed with state " + currentState);
                return;
            }
            cameraConfig = config;
            // The AudioCapture is created once and reused across later inits. A later config with
            // audio disabled does not drop it: the check below only asks whether it exists, so an
            // existing capture is still initialised with the new config.
            if (config.isEnableAudioRecord() && mCameraAudioCapture == null) {
                mCameraAudioCapture = new AudioCapture();
            }
            if (mCamera != null) {
                mCamera.init(mGorribalNative, config);
            }
            if (mCameraAudioCapture != null) {
                mCameraAudioCapture.gorribalNative = mGorribalNative;
                // The init result is kept for startRecord, which retries init when this value is
                // not 0.
                mAudioRecordInitCode = mCameraAudioCapture.init(config);
            }
            if (mGorribalNative != null) {
                mGorribalNative.initWithConfig(config);
                mGorribalNative.enableAudioRecord(cameraConfig.isEnableAudioRecord());

                // The record metric listener is installed only when metrics are enabled; setting
                // null otherwise clears a listener left by an earlier init with metrics on.
                if (cameraConfig.isEnableMetric()) {
                    mGorribalNative.setRecordReportMetricListener(new SSPCameraReportMetricListener() {
                        @Override
                        public void onRecordMetric() {
                            recordStatsMetric();
                        }

                    });
                } else {
                    mGorribalNative.setRecordReportMetricListener(null);
                }
                // The performance listener is installed on every init. The jank check runs after
                // performanceStatsMetric, which returns early when reporting is disabled, so
                // onJankOccur still fires for eventType 2 with jankType 1 whatever the metric
                // settings are.
                mGorribalNative.setPerformanceMetricListener(new SSPCameraPerformanceMetricListener() {
                    @Override
                    public void onPerformanceMetric(SSPESargerasMetricStats.Performance performance) {
                        performanceStatsMetric(performance);
                        if (performance.eventType == 2 && performance.jank.jankType == 1 && cameraEventListener != null) {
                            cameraEventListener.onJankOccur();
                        }
                    }
                });
            }

            // Rebuilt on each init, so a re-init with a different sample rate or channel count
            // changes what later reports carry.
            micStats = new SSPESargerasMetricStats.Microphone();
            micStats.attr = new SSPESargerasMetricStats.AudioAttr();
            micStats.attr.sampleRate = cameraConfig.getSampleRate();
            micStats.attr.sampleFormat = cameraConfig.getSampleFormat();
            micStats.attr.channels = cameraConfig.getChannels();

            currentState = STATE_READY;
        }
    }

    public void focusCamera(float x, float y) {
        SSPCameraProxy sspCameraProxy = mCamera;
        // Without a controller there is no session thread to post to, so the request is dropped
        // silently.
        if (sspCameraProxy == null || sspCameraProxy.cameraController == null) {
            return;
        }

        // Front camera without mirroring: flip the horizontal coordinate.
        if (2 == sspCameraProxy.getDevicePosition() && !sspCameraProxy.mirrorCapture) {
            // With x = 0.3 the task receives 0.7; any x between 0 and 1 stays in that range.
            x = 1.0f - x;
        }
        // Every camera call in this class assumes the controller is a CameraSessionImpl; any other
        // implementation would throw ClassCastException at a cast like this one.
        CameraSessionImpl session = (CameraSessionImpl) sspCameraProxy.cameraController;
        // The task runs later on the session's camera thread, so focusCamera returns before
        // focusing starts; results go to the proxy's cameraEventListener, not to the one held
        // here.
        session.cameraHandler.post(new FocusCameraTask(session, x, y, sspCameraProxy.cameraEventListener));
    }

    /**
     * Unlike the focus and mode setters, this writes the capabilities directly on the caller's
     * thread instead of posting a task. It does nothing until the session has capabilities.
     */
    public void setSensorRotation(int sensorRotation) {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return;
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return;
        }
        cameraCapabilities.setSensorRotation(sensorRotation);
    }

    public void captureDominantColorWithConfig(SSPCameraDominantColorCaptureConfig config) {
        // A null config is logged and dropped before the native object is asked for anything.
        if (config == null) {
            SSPEditorLogger.e(TAG, "captureDominantColorWith null config!");
            return;
        }
        if (mGorribalNative != null) {
            mGorribalNative.captureDominantColorWithConfig(config);
        }
    }

    /**
     * Discards the current recording while keeping capture running. It mirrors stopRecord step for
     * step, with the native cancelRecord in place of stopRecord, and returns the state to CAPTURE.
     */
    public void cancelRecord() {
        synchronized (stateLock) {
            if (currentState != STATE_RECORD) {
                SSPEditorLogger.e(TAG, "current state is not allowed to cancelRecord " + currentState);
                return;
            }
            if (mCamera != null && mCamera.cameraController != null) {
                CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
                // Closes the duration that startRecord opened on the record stats and stops the
                // session's intercepting, pairing the two steps startRecord takes.
                session.recordCameraStats.stopDuration();
                session.isIntercepting = false;
            }
            if (mGorribalNative != null) {
                mGorribalNative.cancelRecord();
            }
            if (mCameraAudioCapture != null) {
                mCameraAudioCapture.stopRecording();
            }
            currentState = STATE_CAPTURE;
        }
    }

    /**
     * Posted to the camera thread like the mode setters, so it returns without waiting; it does
     * nothing without a controller.
     */
    public void clearExposureRegion() {
        if (mCamera == null || mCamera.cameraController == null) {
            return;
        }

        CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
        session.cameraHandler.post(new p(session, 23));
    }
    /**
     * Posted to the camera thread in the same way as clearExposureRegion; it does nothing without
     * a controller.
     */
    public void clearFocusRegion() {
        if (mCamera == null || mCamera.cameraController == null) {
            return;
        }

        CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
        session.cameraHandler.post(new d(session, 23));
    }

    public int clientInputEffectEvent(int effectType, int position, HashMap<String, SSPEditorParameterValue> effectEvent) {
        // Returns -1 when the native object is absent; otherwise whatever the native call returns.
        return mGorribalNative == null ? -1 : mGorribalNative.clientInputEffectEvent(effectType, position, effectEvent);
    }

    public HashMap<Integer, Bitmap> diagnosisSnapshot() {
        // Returns null, not an empty map, when the native object is absent, so callers must check
        // for null.
        return mGorribalNative != null ? mGorribalNative.diagnosisSnapshot() : null;
    }

    /**
     * Turns the microphone path on or off for recording. Enabling creates and initialises an
     * AudioCapture on first use with the config from the last initWithConfig; disabling does not
     * release an existing capture, it only tells the native object to stop using audio, which
     * overrides the flag initWithConfig set from the config.
     */
    public void enableAudioRecord(boolean enable) {
        if (enable) {
            if (mCameraAudioCapture == null) {
                mCameraAudioCapture = new AudioCapture();
                mCameraAudioCapture.gorribalNative = mGorribalNative;
                mAudioRecordInitCode = mCameraAudioCapture.init(cameraConfig);
            }
        }
        if (mGorribalNative != null) {
            mGorribalNative.enableAudioRecord(enable);
        }
    }

    /**
     * Beauty, denoise and the filter, magic and makeup calls below return the native result, or -1
     * when there is no native object.
     */
    public int enableBeauty(boolean enable) {
        if (mGorribalNative != null) {
            return mGorribalNative.enableBeauty(enable);
        }
        return -1;
    }

    public void enableChromaMatting(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableChromaMatting(enable);
        }
    }

    public int enableDenoise(boolean enable, String filterPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.enableDenoise(enable, filterPath);
        }
        return -1;
    }

    public void enableFaceDetection(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableFaceDetection(enable);
        }
    }

    public void enableHardwareBuffer(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableHardwareBuffer(enable);
        }
    }

    public void enableLiveStreaming(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableLiveStreaming(enable);
        }
    }

    public void enableLiveStreamingChromaMatting(boolean enable, SSPCameraChromaMattingConfig config) {
        if (mGorribalNative != null) {
            mGorribalNative.enableLiveStreamingChromaMatting(enable, config);
        }
    }

    /**
     * The proxy's mirrorCapture flag is updated only when the native object exists, so both stay
     * in step. focusCamera, exposureByPos and focusByPos read that flag to decide whether to flip
     * the horizontal coordinate.
     */
    public void enableMirrorCapture(boolean mirror) {
        if (mGorribalNative != null) {
            mGorribalNative.enableMirrorCapture(mirror);
            if (mCamera != null) {
                mCamera.mirrorCapture = mirror;
            }
        }
    }

    public void enableSPMGImageBlit(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableSPMGImageBlit(enable);
        }
    }

    public void enableSPMGSmallDump(boolean enable) {
        if (mGorribalNative != null) {
            mGorribalNative.enableSPMGSmallDump(enable);
        }
    }

    /**
     * Same coordinate handling as focusCamera, but posts an ExposureAtPointTask: for position 2
     * without mirroring, x = 0.25 is sent as 0.75.
     */
    public void exposureByPos(float x, float y) {
        if (mCamera == null || mCamera.cameraController == null) {
            return;
        }
        if (2 == mCamera.getDevicePosition() && !mCamera.mirrorCapture) {
            x = 1.0f - x;
        }
        CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
        session.cameraHandler.post(new ExposureAtPointTask(session, x, y, mCamera.cameraEventListener));
    }

    /**
     * Same flip and posting as exposureByPos, with a FocusAtPointTask; focusCamera posts a
     * FocusCameraTask for the same kind of point.
     */
    public void focusByPos(float x, float y) {
        if (mCamera == null || mCamera.cameraController == null) {
            return;
        }
        if (2 == mCamera.getDevicePosition() && !mCamera.mirrorCapture) {
            x = 1.0f - x;
        }
        CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
        session.cameraHandler.post(new FocusAtPointTask(session, x, y, mCamera.cameraEventListener));
    }

    /**
     * Tears everything down; synchronized on this, so two free calls cannot run their steps at
     * once.
     */
    public synchronized void free() {
        SSPEditorLogger.d(TAG, "controller onDestroy");
        // stopRecord must come first: stopCapture acts only in CAPTURE, and stopRecord is what
        // moves RECORD back to CAPTURE. In the other order, stopCapture would log and return while
        // recording, and the camera would keep running after free.
        stopRecord();
        stopCapture();
        if (mGorribalNative != null) {
            // The native object is released before the proxy's thread holder is handed its task
            // and before the audio capture is released.
            mGorribalNative.release();
        }
        if (mCamera != null) {
            CameraThreadHolder threadHolder = mCamera.mThreadHolder;
            if (threadHolder != null) {
                threadHolder.handler.post(new androidx.core.app.a(threadHolder, 24));
            }
        }
        if (mCameraAudioCapture != null) {
            mCameraAudioCapture.release();
        }
        // Only the view reference is dropped; currentState is not reset, so after a free during
        // capture it stays STOP.
        mCameraView = null;
    }

    public int getCameraDevicePosition() {
        // Position 0 is returned when there is no proxy.
        int devicePosition = 0;
        if (mCamera != null) {
            devicePosition = mCamera.getDevicePosition();
        }
        return devicePosition;
    }

    public int getDisplayFrameCnt() {
        if (mGorribalNative != null) {
            return mGorribalNative.getDisplayFrameCnt();
        }
        return 0;
    }

    public void getFaceDetection() {
        if (mGorribalNative != null) {
            mGorribalNative.getFaceDetection();
        }
    }

    public int getFlashLightMode() {
        // -1 stands for no answer, either because there is no session or because capabilities are
        // not known yet; otherwise the value is read on the caller's thread.
        if (mCamera == null || mCamera.cameraController == null) {
            return -1;
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) mCamera.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return -1;
        }
        return cameraCapabilities.getFlashLightMode();
    }

    /**
     * The mode is applied later by a FlashModeTask on the camera thread, so an immediate
     * getFlashLightMode may still return the old mode.
     */
    public void setFlashLightMode(int flashLightMode) {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return;
        }
        CameraSessionImpl session = (CameraSessionImpl) sspCameraCapture.cameraController;
        session.cameraHandler.post(new FlashModeTask(session, flashLightMode));
    }

    /**
     * An empty array rather than null when there is no native object, so callers can iterate the
     * result at once.
     */
    public int[] getPackageAbilities(String packagePath) {
        if (mGorribalNative != null) {
            return mGorribalNative.getPackageAbilities(packagePath);
        }
        return new int[0];
    }

    /**
     * Likewise an empty map rather than null without a native object.
     */
    public HashMap<String, SSPEditorParameterValue> getPackageConfig(String packagePath) {
        if (mGorribalNative != null) {
            return mGorribalNative.getPackageConfig(packagePath);
        }
        return new HashMap<>();
    }

    /**
     * Read from the camera capabilities, while getDisplayFrameCnt asks the native object; both
     * return 0 when their source is absent.
     */
    public int getRenderFrameCnt() {
        if (mCamera == null || mCamera.cameraController == null) {
            return 0;
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) mCamera.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return 0;
        }
        return cameraCapabilities.getRenderFrameCount();
    }

    /**
     * False both when the camera reports no focus support and when there is no session or
     * capabilities yet.
     */
    public boolean getSupportFocus() {
        if (mCamera == null || mCamera.cameraController == null) {
            return false;
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) mCamera.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return false;
        }
        return cameraCapabilities.supportsFocus();
    }

    /**
     * Each empty result is a new HashSet, so callers may modify what they get without affecting
     * later calls.
     */
    public Set<Integer> getSupportedExposureModes() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return new HashSet<>(0);
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return new HashSet<>(0);
        }
        return cameraCapabilities.getSupportedExposureModes();
    }

    public Set<Integer> getSupportedFocusModes() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return new HashSet<>(0);
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return new HashSet<>(0);
        }
        return cameraCapabilities.getSupportedFocusModes();
    }

    public Set<Integer> getSupportedWhiteBalanceModes() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return new HashSet<>(0);
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return new HashSet<>(0);
        }
        return cameraCapabilities.getSupportedWhiteBalanceModes();
    }

    /**
     * 获取摄像头支持的缩放范围
     *
     * @return SSPCameraZoomRange
     */
    public SSPCameraZoomRange getZoomRange() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return new SSPCameraZoomRange();
        }

        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        // With no capabilities a default SSPCameraZoomRange is used; the clamp below then applies
        // to it as well.
        SSPCameraZoomRange rangs = cameraCapabilities == null ? new SSPCameraZoomRange() : cameraCapabilities.getZoomRange();
        if (null != rangs) {
            // Caps the reported maximum at the proxy's maxZoom, which updateZoomFactor uses too: a
            // capability maximum of 10.0 with maxZoom 4.0 reports 4.0, while 2.0 stays 2.0. The
            // early return above hands out a default range without this cap.
            rangs.max = Math.min(rangs.max, sspCameraCapture.maxZoom);
        }
        return rangs;
    }

    public boolean isZoomSupport() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return false;
        }
        CameraCapabilities cameraCapabilities = ((CameraSessionImpl) sspCameraCapture.cameraController).capabilities;
        if (cameraCapabilities == null) {
            return false;
        }
        // False when there is no session or no capabilities yet, as well as when zoom is
        // unsupported.
        return cameraCapabilities.isZoomSupported();
    }

    /**
     * Builds and sends an image stats report. The call reads cameraConfig without a null check, so
     * initWithConfig must have run first.
     */
    public void imageStatsMetric() {
        if (!cameraConfig.isEnableMetric()) {
            SSPEditorLogger.w(TAG, "Disable report metric");
            return;
        }
        // A native snapshot when available, otherwise an empty Image, so the conversion below
        // always has an object to read.
        SSPESargerasMetricStats.Image image = mGorribalNative != null ? mGorribalNative.imageStats() : null;
        if (image == null) {
            image = new SSPESargerasMetricStats.Image();
        }
        if (mCamera != null) {
            // The live cameraStats of the session are attached here, not the record stats that
            // startRecord resets.
            image.camera = mCamera.cameraController == null ? null : ((CameraSessionImpl) mCamera.cameraController).cameraStats;
        }
        image.microphone = micStats;
        /**
         * Fill out resolution.
         */
        image.resolution = new SSPESargerasMetricStats.Resolution();
        // Without a view the resolution keeps Resolution's default width and height.
        if (mCameraView != null) {
            image.resolution.width = mCameraView.getWidth();
            image.resolution.height = mCameraView.getHeight();
        }
        // Nothing is built when no listener is registered, so the conversion cost is paid only
        // when someone receives the bytes.
        if (cameraEventListener != null) {
            // Each field is written into the builder and marked as set.
            SSPCameraMetricStatsEvent.ImageStatsEvent.Builder statsBuilder = SSPCameraMetricStatsEvent.ImageStatsEvent.newBuilder();

            // Each message field follows one pattern: when the builder has no nested builder for
            // the field, the converted value is stored directly; otherwise it is passed to the
            // nested builder's i. The field's bit is then set in bitField0_ and onChanged is
            // called, which the generated builder needs to treat the field as present.
            SSPCameraMetricStatsEvent.BasicsStats basics = EventMetricConverter.toBasics(image.basics);
            if (statsBuilder.basicsBuilder_ == null) {
                statsBuilder.basics_ = basics;
            } else {
                statsBuilder.basicsBuilder_.i(basics);
            }
            // Bit values belong to fields of ImageStatsEvent and must match its generated class;
            // the preview event uses other bits for cpu, memory and error, so blocks cannot be
            // copied between the two builders unchanged.
            statsBuilder.bitField0_ |= 1;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CameraStats camera = EventMetricConverter.toCamera(image.camera);
            if (statsBuilder.cameraBuilder_ == null) {
                statsBuilder.camera_ = camera;
            } else {
                statsBuilder.cameraBuilder_.i(camera);
            }
            statsBuilder.bitField0_ |= 2;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MicrophoneStats microphone = EventMetricConverter.toMicrophone(image.microphone);
            if (statsBuilder.microphoneBuilder_ == null) {
                statsBuilder.microphone_ = microphone;
            } else {
                statsBuilder.microphoneBuilder_.i(microphone);
            }
            statsBuilder.bitField0_ |= 4;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MagicStats magic = EventMetricConverter.toMagic(image.magic);
            if (statsBuilder.magicBuilder_ == null) {
                statsBuilder.magic_ = magic;
            } else {
                statsBuilder.magicBuilder_.i(magic);
            }
            statsBuilder.bitField0_ |= 8;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.DetectStats detect = EventMetricConverter.toDetect(image.detect);
            if (statsBuilder.detectBuilder_ == null) {
                statsBuilder.detect_ = detect;
            } else {
                statsBuilder.detectBuilder_.i(detect);
            }
            statsBuilder.bitField0_ |= 0x10;
            statsBuilder.onChanged();

            String resolution = EventMetricConverter.toResolution(image.resolution);
            // requireNonNull throws NullPointerException when the converter returns null, which
            // aborts the whole report before onMetric.
            Objects.requireNonNull(resolution);
            statsBuilder.resolution_ = resolution;
            statsBuilder.bitField0_ |= 0x20;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayFps = EventMetricConverter.toStat(image.displayFps);
            if (statsBuilder.displayFpsBuilder_ == null) {
                statsBuilder.displayFps_ = displayFps;
            } else {
                statsBuilder.displayFpsBuilder_.i(displayFps);
            }
            statsBuilder.bitField0_ |= 0x40;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayCosttime = EventMetricConverter.toStat(image.displayCosttime);
            if (statsBuilder.displayCosttimeBuilder_ == null) {
                statsBuilder.displayCosttime_ = displayCosttime;
            } else {
                statsBuilder.displayCosttimeBuilder_.i(displayCosttime);
            }
            statsBuilder.bitField0_ |= 0x80;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.RenderStats render = EventMetricConverter.toRender(image.render);
            if (statsBuilder.renderBuilder_ == null) {
                statsBuilder.render_ = render;
            } else {
                statsBuilder.renderBuilder_.i(render);
            }
            statsBuilder.bitField0_ |= 0x100;
            statsBuilder.onChanged();

            // The average is cast to long, so fractions are truncated: 12.9 becomes 12.
            statsBuilder.dumpTakeCosttime_ = (long) image.dumpTakeCosstime.avg;
            statsBuilder.bitField0_ |= 0x200;
            statsBuilder.onChanged();

            statsBuilder.dumpTotalCosttime_ = (long) image.dumpTotalCosstime.avg;
            statsBuilder.bitField0_ |= 0x400;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CpuStats cpu = EventMetricConverter.toCpu(image.cpu);
            if (statsBuilder.cpuBuilder_ == null) {
                statsBuilder.cpu_ = cpu;
            } else {
                statsBuilder.cpuBuilder_.i(cpu);
            }
            statsBuilder.bitField0_ |= 0x800;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MemoryStats memory = EventMetricConverter.toMemory(image.memory);
            if (statsBuilder.memoryBuilder_ == null) {
                statsBuilder.memory_ = memory;
            } else {
                statsBuilder.memoryBuilder_.i(memory);
            }
            statsBuilder.bitField0_ |= 0x1000;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.ErrorStats error = EventMetricConverter.toError(image.error);
            if (statsBuilder.errorBuilder_ == null) {
                statsBuilder.error_ = error;
            } else {
                statsBuilder.errorBuilder_.i(error);
            }
            statsBuilder.bitField0_ |= 0x2000;
            statsBuilder.onChanged();

            // Each report kind is sent under its own id: 90004 for this image report, 90003 for
            // preview and 90008 for record.
            cameraEventListener.onMetric(90004, statsBuilder.build().toByteArray());
        }
    }

    /**
     * 加背景音乐
     *
     * @param bgmConfig bgm
     */
    public void addBGM(SSPCameraBGMConfig bgmConfig) {
        // A null config is ignored here, while removeBGM passes whatever it gets to the native
        // object.
        if (mGorribalNative != null && bgmConfig != null) {
            mGorribalNative.addBGM(bgmConfig);
        }
    }

    public int addFilter(String filterPath, @NonNull String resourcePath, boolean enableStatic, boolean enableTransition) {
        if (mGorribalNative != null) {
            return mGorribalNative.addFilter(filterPath, resourcePath, enableStatic, enableTransition);
        }
        return -1;
    }

    public int addMagic(String magicPath, @NonNull String resourcePath, boolean enableStatic, boolean enableTransition) {
        if (mGorribalNative != null) {
            return mGorribalNative.addMagic(magicPath, resourcePath, enableStatic, enableTransition);
        }
        return -1;
    }

    public int addMakeup(String makeupPath, @NonNull String resourcePath, boolean enableStatic, boolean enableTransition) {
        if (mGorribalNative != null) {
            return mGorribalNative.addMakeup(makeupPath, resourcePath, enableStatic, enableTransition);
        }
        return -1;
    }

    public void addMediaSDKMagic(SSPCameraMediaSDKMagic mediaSDKMagic) {
        if (mGorribalNative != null) {
            mGorribalNative.addMediaSDKMagic(mediaSDKMagic);
        }
    }

    public int addOneKeyEnhance(String filterPath, @NonNull String resourcePath, boolean enableStatic, boolean enableTransition) {
        if (mGorribalNative != null) {
            return mGorribalNative.addOneKeyEnhance(filterPath, resourcePath, enableStatic, enableTransition);
        }
        return -1;
    }

    /**
     * 处理pause
     */
    public boolean onPause() {
        // Handles a lifecycle pause; it returns true only when the camera was stopped and the
        // native object was paused.
        SSPEditorLogger.d(TAG, "controller onPause");
        boolean ret = false;
        boolean cameraStopped = false;
        synchronized (stateLock) {
            // Only a running capture can pause; in any other state, including RECORD, it returns
            // false without touching anything.
            if (currentState != STATE_CAPTURE) {
                SSPEditorLogger.e(TAG, "current state is not allowed to stopCapture " + currentState);
                return ret;
            }

            if (mCamera != null) {
                // The camera is stopped and the state set to STOP inside the lock, so no start can
                // slip in between. The native onPause runs after the lock is released.
                mCamera.stop();
                cameraStopped = true;
            }
            currentState = STATE_STOP;
        }
        // Unlike stopCapture, no performance report is sent and isReport is left as it is, so a
        // later stopCapture in STOP still sends the reports once.
        if (mGorribalNative != null) {
            mGorribalNative.onPause();
            ret = cameraStopped;
        }
        return ret;
    }

    /**
     * 处理resume
     */
    public boolean onResume() {
        // A client pause wins over the lifecycle: while it holds, onResume reports success without
        // resuming anything, and only resume() clears the flag first.
        if (isClientPause) {
            return true;
        }
        boolean ret = false;
        SSPEditorLogger.d(TAG, "controller onResume");
        if (mGorribalNative != null) {
            // The native object is resumed before the view check, so a missing view still leaves
            // the native object resumed while the method returns false.
            mGorribalNative.onResume();
            ret = true;
        }
        if (mCameraView == null || mGorribalNative == null) {
            SSPEditorLogger.e(TAG, "controller onResume failed, null mCameraView or mGorribalNative");
            return false;
        }
        // doStartCapture starts the camera only from READY or STOP; from other states it logs but
        // still attaches the display context.
        doStartCapture();

        return ret;
    }

    /**
     * 客户调用的暂停
     */
    public boolean pause() {
        // The flag is raised before onPause so that an onResume racing with this call sees the
        // client pause.
        isClientPause = true;
        boolean ret = onPause();
        SSPEditorLogger.i(TAG, "client pause, ret = " + ret);
        // When onPause fails, for example because capture was not running, the flag drops back to
        // false so that later lifecycle resumes are not blocked by a pause that never took effect.
        isClientPause = ret ? true:false;
        return ret;
    }

    /**
     * Builds and sends a preview report with performance data; it runs from the native performance
     * listener and from stopCapture, which holds stateLock while calling it.
     */
    public void performanceStatsMetric(SSPESargerasMetricStats.Performance stats) {
        boolean enable = false;
        // Each event type has its own switch in the config: 0 follows the frame lag monitor, 1 the
        // live streaming aggregate metric and 2 the jank metric, all on top of isEnableMetric. Any
        // other eventType leaves enable false and nothing is sent.
        switch(stats.eventType) {
            case 0:
                enable = cameraConfig.isEnableMetric() && !cameraConfig.isDisableFrameLagMonitor() ? true:false;
                break;
            case 1:
                enable = cameraConfig.isEnableMetric() && !cameraConfig.isDisableLiveStreamingAggregateMetric() ? true:false;
                break;
            case 2:
                enable = cameraConfig.isEnableMetric() && !cameraConfig.isDisableJankMetric() ? true:false;
                break;
        }
        if(!enable) {
            return;
        }

        // A zero captureDuration is dropped before any snapshot is taken, and the native stats are
        // not reset in that case.
        if(stats.captureDuration == 0){
            return;
        }
        // A native preview snapshot when available, otherwise an empty Preview for the converters
        // to read.
        SSPESargerasMetricStats.Preview preview = mGorribalNative != null ? mGorribalNative.previewStats() : null;
        if (preview == null) {
            preview = new SSPESargerasMetricStats.Preview();
        }
        if (mCamera != null) {
            preview.camera = mCamera.cameraController == null ? null : ((CameraSessionImpl) mCamera.cameraController).cameraStats;
        }
        preview.microphone = micStats;
        /**
         * Fill out resolution.
         */
        preview.resolution = new SSPESargerasMetricStats.Resolution();
        if (mCameraView != null) {
            preview.resolution.width = mCameraView.getWidth();
            preview.resolution.height = mCameraView.getHeight();
        }

        // The performance data passed in is attached to the snapshot and read back below as
        // preview.performance.
        preview.performance = stats;

        // The builders below follow the same set-field, set-bit, onChanged pattern as in
        // imageStatsMetric, with the bit values of PreviewStatsEvent.
        if (cameraEventListener != null) {
            SSPCameraMetricStatsEvent.PreviewStatsEvent.Builder statsBuilder = SSPCameraMetricStatsEvent.PreviewStatsEvent.newBuilder();

            SSPCameraMetricStatsEvent.BasicsStats basics = EventMetricConverter.toBasics(preview.basics);
            if (statsBuilder.basicsBuilder_ == null) {
                statsBuilder.basics_ = basics;
            } else {
                statsBuilder.basicsBuilder_.i(basics);
            }
            statsBuilder.bitField0_ |= 1;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CameraStats camera = EventMetricConverter.toCamera(preview.camera);
            if (statsBuilder.cameraBuilder_ == null) {
                statsBuilder.camera_ = camera;
            } else {
                statsBuilder.cameraBuilder_.i(camera);
            }
            statsBuilder.bitField0_ |= 2;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MicrophoneStats microphone = EventMetricConverter.toMicrophone(preview.microphone);
            if (statsBuilder.microphoneBuilder_ == null) {
                statsBuilder.microphone_ = microphone;
            } else {
                statsBuilder.microphoneBuilder_.i(microphone);
            }
            statsBuilder.bitField0_ |= 4;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MagicStats magic = EventMetricConverter.toMagic(preview.magic);
            if (statsBuilder.magicBuilder_ == null) {
                statsBuilder.magic_ = magic;
            } else {
                statsBuilder.magicBuilder_.i(magic);
            }
            statsBuilder.bitField0_ |= 8;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.DetectStats detect = EventMetricConverter.toDetect(preview.detect);
            if (statsBuilder.detectBuilder_ == null) {
                statsBuilder.detect_ = detect;
            } else {
                statsBuilder.detectBuilder_.i(detect);
            }
            statsBuilder.bitField0_ |= 0x10;
            statsBuilder.onChanged();

            String resolution = EventMetricConverter.toResolution(preview.resolution);
            Objects.requireNonNull(resolution);
            statsBuilder.resolution_ = resolution;
            statsBuilder.bitField0_ |= 0x20;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayFps = EventMetricConverter.toStat(preview.displayFps);
            if (statsBuilder.displayFpsBuilder_ == null) {
                statsBuilder.displayFps_ = displayFps;
            } else {
                statsBuilder.displayFpsBuilder_.i(displayFps);
            }
            statsBuilder.bitField0_ |= 0x40;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayCosttime = EventMetricConverter.toStat(preview.displayCosttime);
            if (statsBuilder.displayCosttimeBuilder_ == null) {
                statsBuilder.displayCosttime_ = displayCosttime;
            } else {
                statsBuilder.displayCosttimeBuilder_.i(displayCosttime);
            }
            statsBuilder.bitField0_ |= 0x80;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.RenderStats render = EventMetricConverter.toRender(preview.render);
            if (statsBuilder.renderBuilder_ == null) {
                statsBuilder.render_ = render;
            } else {
                statsBuilder.renderBuilder_.i(render);
            }
            statsBuilder.bitField0_ |= 0x100;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CpuStats cpu = EventMetricConverter.toCpu(preview.cpu);
            if (statsBuilder.cpuBuilder_ == null) {
                statsBuilder.cpu_ = cpu;
            } else {
                statsBuilder.cpuBuilder_.i(cpu);
            }
            statsBuilder.bitField0_ |= 0x200;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MemoryStats memory = EventMetricConverter.toMemory(preview.memory);
            if (statsBuilder.memoryBuilder_ == null) {
                statsBuilder.memory_ = memory;
            } else {
                statsBuilder.memoryBuilder_.i(memory);
            }
            statsBuilder.bitField0_ |= 0x400;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.ErrorStats error = EventMetricConverter.toError(preview.error);
            if (statsBuilder.errorBuilder_ == null) {
                statsBuilder.error_ = error;
            } else {
                statsBuilder.errorBuilder_.i(error);
            }
            statsBuilder.bitField0_ |= 0x800;
            statsBuilder.onChanged();

            // Each nested part of the performance data is replaced by an empty default object when
            // null, so the builders always receive values.
            SSPESargerasMetricStats.Performance performance = preview.performance;
            if (performance == null) {
                performance = new SSPESargerasMetricStats.Performance();
            }
            // Nested messages are built bottom-up: business params, aggregate data, jank, low fps
            // and score detail each go into their own builder, are built, and are then set on the
            // performance builder, which is itself built and set on the event.
            SSPCameraMetricStatsEvent.PerformanceStats.Builder performanceStatsBuilder = SSPCameraMetricStatsEvent.PerformanceStats.newBuilder();
            performanceStatsBuilder.eventType_ = performance.eventType;
            performanceStatsBuilder.bitField0_ |= 1;
            performanceStatsBuilder.onChanged();
            performanceStatsBuilder.captureDuration_ = performance.captureDuration;
            performanceStatsBuilder.bitField0_ |= 2;
            performanceStatsBuilder.onChanged();
            SSPESargerasMetricStats.BussinessParam bussinessParam = performance.bussinessParam;
            if (bussinessParam == null) {
                bussinessParam = new SSPESargerasMetricStats.BussinessParam();
            }

            SSPCameraMetricStatsEvent.BusinessParamStats.Builder bussinessStats = SSPCameraMetricStatsEvent.BusinessParamStats.newBuilder();
            String sessionId = bussinessParam.sessionId;
            // A null sessionId throws NullPointerException and aborts the report.
            Objects.requireNonNull(sessionId);
            bussinessStats.sessionId_ = sessionId;
            bussinessStats.bitField0_ |= 1;
            bussinessStats.onChanged();
            bussinessStats.stageType_ = bussinessParam.stageType;
            bussinessStats.bitField0_ |= 2;
            bussinessStats.onChanged();
            bussinessStats.useMagic_ = bussinessParam.useMagic;
            bussinessStats.bitField0_ |= 4;
            bussinessStats.onChanged();
            bussinessStats.useFilter_ = bussinessParam.useFilter;
            bussinessStats.bitField0_ |= 8;
            bussinessStats.onChanged();
            bussinessStats.useMakeup_ = bussinessParam.useMakeup;
            // The bits follow each field's slot in BusinessParamStats, not the order of assignment
            // here: useMakeup takes 0x40 although it is set before useMMCBeauty (0x10) and
            // useGreenScreen (0x20).
            bussinessStats.bitField0_ |= 0x40;
            bussinessStats.onChanged();
            bussinessStats.useMMCBeauty_ = bussinessParam.useMMCBeauty;
            bussinessStats.bitField0_ |= 0x10;
            bussinessStats.onChanged();
            bussinessStats.useGreenScreen_ = bussinessParam.useGreenScreen;
            bussinessStats.bitField0_ |= 0x20;
            bussinessStats.onChanged();
            SSPCameraMetricStatsEvent.BusinessParamStats businessParamStats = bussinessStats.build();
            if (performanceStatsBuilder.businessParamBuilder_ == null) {
                performanceStatsBuilder.businessParam_ = businessParamStats;
            } else {
                performanceStatsBuilder.businessParamBuilder_.i(businessParamStats);
            }
            performanceStatsBuilder.bitField0_ |= 4;
            performanceStatsBuilder.onChanged();

            SSPESargerasMetricStats.AggregateData aggregate = performance.aggregateData;
            if (aggregate == null) {
                aggregate = new SSPESargerasMetricStats.AggregateData();
            }
            SSPCameraMetricStatsEvent.AggregateStats.Builder aggregateStats = SSPCameraMetricStatsEvent.AggregateStats.newBuilder();
            aggregateStats.bigJankCount_ = aggregate.bigJankCount;
            aggregateStats.bitField0_ |= 1;
            aggregateStats.onChanged();
            aggregateStats.bigJankDuration_ = aggregate.bigJankDuration;
            aggregateStats.bitField0_ |= 2;
            aggregateStats.onChanged();
            aggregateStats.bigStutter_ = aggregate.bigStutter;
            aggregateStats.bitField0_ |= 4;
            aggregateStats.onChanged();
            aggregateStats.jankCount_ = aggregate.jankCount;
            aggregateStats.bitField0_ |= 8;
            aggregateStats.onChanged();
            aggregateStats.jankDuration_ = aggregate.jankDuration;
            aggregateStats.bitField0_ |= 0x10;
            aggregateStats.onChanged();
            aggregateStats.stutter_ = aggregate.stutter;
            aggregateStats.bitField0_ |= 0x20;
            aggregateStats.onChanged();
            aggregateStats.avgFPS_ = aggregate.avgFPS;
            aggregateStats.bitField0_ |= 0x40;
            aggregateStats.onChanged();
            aggregateStats.cameraFPS_ = aggregate.cameraFPS;
            aggregateStats.bitField0_ |= 0x80;
            aggregateStats.onChanged();
            aggregateStats.avgFrameTime_ = aggregate.avgFrameTime;
            aggregateStats.bitField0_ |= 0x100;
            aggregateStats.onChanged();
            aggregateStats.fluencyScore_ = aggregate.fluencyScore;
            aggregateStats.bitField0_ |= 0x200;
            aggregateStats.onChanged();
            aggregateStats.startTime_ = aggregate.startTime;
            aggregateStats.bitField0_ |= 0x400;
            aggregateStats.onChanged();
            aggregateStats.endTime_ = aggregate.endTime;
            aggregateStats.bitField0_ |= 0x800;
            aggregateStats.onChanged();
            aggregateStats.aggregateDuration_ = aggregate.aggregateDuration;
            aggregateStats.bitField0_ |= 0x1000;
            aggregateStats.onChanged();

            SSPCameraMetricStatsEvent.AggregateStats aggregateData = aggregateStats.build();
            if (performanceStatsBuilder.aggregateDataBuilder_ == null) {
                performanceStatsBuilder.aggregateData_ = aggregateData;
            } else {
                performanceStatsBuilder.aggregateDataBuilder_.i(aggregateData);
            }
            performanceStatsBuilder.bitField0_ |= 8;
            performanceStatsBuilder.onChanged();

            SSPESargerasMetricStats.Jank jank = performance.jank;
            if (jank == null) {
                jank = new SSPESargerasMetricStats.Jank();
            }
            SSPCameraMetricStatsEvent.JankStats.Builder jankStats = SSPCameraMetricStatsEvent.JankStats.newBuilder();
            jankStats.occurTime_ = jank.occurTime;
            jankStats.bitField0_ |= 1;
            jankStats.onChanged();
            jankStats.jankType_ = jank.jankType;
            jankStats.bitField0_ |= 2;
            jankStats.onChanged();
            jankStats.jankDuration_ = jank.jankDuration;
            jankStats.bitField0_ |= 4;
            jankStats.onChanged();
            jankStats.fps_ = jank.fps;
            jankStats.bitField0_ |= 8;
            jankStats.onChanged();

            SSPCameraMetricStatsEvent.JankStats jankData = jankStats.build();
            if (performanceStatsBuilder.jankBuilder_ == null) {
                performanceStatsBuilder.jank_ = jankData;
            } else {
                performanceStatsBuilder.jankBuilder_.i(jankData);
            }
            performanceStatsBuilder.bitField0_ |= 0x10;
            performanceStatsBuilder.onChanged();

            SSPESargerasMetricStats.LowFps lowfps = performance.lowFps;
            if (lowfps == null) {
                lowfps = new SSPESargerasMetricStats.LowFps();
            }

            SSPCameraMetricStatsEvent.LowFpsStats.Builder lowfpsStats = SSPCameraMetricStatsEvent.LowFpsStats.newBuilder();
            lowfpsStats.avgFPS_ = lowfps.avgFPS;
            lowfpsStats.bitField0_ |= 1;
            lowfpsStats.onChanged();
            lowfpsStats.maxFPS_ = lowfps.maxFPS;
            lowfpsStats.bitField0_ |= 2;
            lowfpsStats.onChanged();
            lowfpsStats.minFPS_ = lowfps.minFPS;
            lowfpsStats.bitField0_ |= 4;
            lowfpsStats.onChanged();
            // The low fps frame times are truncated to long: an average of 33.8 becomes 33.
            lowfpsStats.avgFrameTime_ = (long) lowfps.avgFrameTime;
            lowfpsStats.bitField0_ |= 8;
            lowfpsStats.onChanged();
            lowfpsStats.maxFrameTime_ = (long) lowfps.maxFrameTime;
            lowfpsStats.bitField0_ |= 0x10;
            lowfpsStats.onChanged();
            lowfpsStats.minFrameTime_ = (long) lowfps.minFrameTime;
            lowfpsStats.bitField0_ |= 0x20;
            lowfpsStats.onChanged();

            SSPCameraMetricStatsEvent.LowFpsStats lowFpsData = lowfpsStats.build();
            if (performanceStatsBuilder.lowFpsBuilder_ == null) {
                performanceStatsBuilder.lowFps_ = lowFpsData;
            } else {
                performanceStatsBuilder.lowFpsBuilder_.i(lowFpsData);
            }
            performanceStatsBuilder.bitField0_ |= 0x20;
            performanceStatsBuilder.onChanged();

            performanceStatsBuilder.occurTime_ = performance.occurTime;
            performanceStatsBuilder.bitField0_ |= 0x40;
            performanceStatsBuilder.onChanged();
            SSPESargerasMetricStats.FluencyScoreDetail score = performance.scoreDetail;
            if(score == null) {
                score = new SSPESargerasMetricStats.FluencyScoreDetail();
            }
            SSPCameraMetricStatsEvent.FluencyScoreDetail.Builder scoreStats = SSPCameraMetricStatsEvent.FluencyScoreDetail.newBuilder();
            scoreStats.currentRet_ = score.currentRet;
            scoreStats.bitField0_ |= 1;
            scoreStats.onChanged();
            scoreStats.last1Fps_ = score.last1fps;
            scoreStats.bitField0_ |= 2;
            scoreStats.onChanged();
            scoreStats.last2Fps_ = score.last2fps;
            scoreStats.bitField0_ |= 4;
            scoreStats.onChanged();
            scoreStats.subscore1Count_ = score.subscore1count;
            scoreStats.bitField0_ |= 8;
            scoreStats.onChanged();
            scoreStats.subscore2Count_ = score.subscore2count;
            scoreStats.bitField0_ |= 0x10;
            scoreStats.onChanged();
            scoreStats.subscore3Count_ = score.subscore3count;
            scoreStats.bitField0_ |= 0x20;
            scoreStats.onChanged();
            scoreStats.apdexScore_ = score.apdexScore;
            scoreStats.bitField0_ |= 0x40;
            scoreStats.onChanged();

            SSPCameraMetricStatsEvent.FluencyScoreDetail scoreData = scoreStats.build();
            if (performanceStatsBuilder.scoreDetailBuilder_ == null) {
                performanceStatsBuilder.scoreDetail_ = scoreData;
            } else {
                performanceStatsBuilder.scoreDetailBuilder_.i(scoreData);
            }
            performanceStatsBuilder.bitField0_ |= 0x80;
            performanceStatsBuilder.onChanged();

            SSPCameraMetricStatsEvent.PerformanceStats performanceStats = performanceStatsBuilder.build();
            if (statsBuilder.performanceBuilder_ == null) {
                statsBuilder.performance_ = performanceStats;
            } else {
                statsBuilder.performanceBuilder_.i(performanceStats);
            }
            // Performance takes bit 0x1000 in PreviewStatsEvent, the same bit image stats use for
            // memory, because each message numbers its own fields.
            statsBuilder.bitField0_ |= 0x1000;
            statsBuilder.onChanged();

            // Preview reports go out under id 90003.
            cameraEventListener.onMetric(90003, statsBuilder.build().toByteArray());
        }
        // The native stats are reset after every report that passed the gates above, whether or
        // not a listener received it.
        if (mGorribalNative != null) {
            mGorribalNative.resetStats();
        }
    }

    /**
     * Builds and sends a record report; it runs from the record metric listener, which
     * initWithConfig installs only when metrics are enabled, and like imageStatsMetric it needs
     * cameraConfig to be set.
     */
    public void recordStatsMetric() {
        if (!cameraConfig.isEnableMetric()) {
            SSPEditorLogger.w(TAG, "Disable report metric");
            return;
        }
        SSPESargerasMetricStats.Record record = mGorribalNative != null ? mGorribalNative.recordStats() : null;
        if (record == null) {
            record = new SSPESargerasMetricStats.Record();
        }
        if (mCamera != null) {
            SSPESargerasMetricStats.Camera recordCamera = null;
            if (mCamera.cameraController != null) {
                CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
                // Record stats come from the session's recordCameraStats, reset at startRecord,
                // rather than the live cameraStats.
                recordCamera = session.recordCameraStats;
                if (recordCamera != null) {
                    SSPESargerasMetricStats.Camera cameraStats = session.cameraStats;
                    if (cameraStats != null) {
                        // targetFps and resolution are copied from the live camera stats because
                        // updateCaptureFPS writes targetFps to cameraStats only; without the copy
                        // the record report would miss the current target.
                        recordCamera.targetFps = cameraStats.targetFps;
                        recordCamera.resolution = cameraStats.resolution;
                    }
                }
            }
            // record.camera is overwritten only when a proxy exists; it becomes null when there is
            // no controller or no record stats.
            record.camera = recordCamera;
        }
        record.microphone = micStats;
        /**
         * Fill out resolution.
         */
        record.resolution = new SSPESargerasMetricStats.Resolution();
        if (mCameraView != null) {
            record.resolution.width = mCameraView.getWidth();
            record.resolution.height = mCameraView.getHeight();
        }

        if (cameraEventListener != null) {
            // One EncodeStats message is built for each encoder entry; a null list yields an empty
            // encodes field.
            List<SSPCameraMetricStatsEvent.EncodeStats> encodesArray = new ArrayList<>();
            ArrayList<SSPESargerasMetricStats.Encode>encodes = record.encodes;
            if(encodes != null) {
                for(SSPESargerasMetricStats.Encode encode: encodes) {
                    // A null entry is replaced by a default Encode, so the number of messages
                    // always equals the list size.
                    if(encode == null) {
                        encode = new SSPESargerasMetricStats.Encode();
                    }

                    SSPCameraMetricStatsEvent.EncodeStats.Builder encodeStats = SSPCameraMetricStatsEvent.EncodeStats.newBuilder();
                    encodeStats.videoEncodeType_ = encode.videoEncodeType;
                    encodeStats.bitField0_ |= 1;
                    encodeStats.onChanged();
                    encodeStats.codecId_ = encode.codecId;
                    encodeStats.bitField0_ |= 2;
                    encodeStats.onChanged();
                    String encodeResolution = EventMetricConverter.toResolution(encode.resolution);
                    Objects.requireNonNull(encodeResolution);
                    encodeStats.resolution_ = encodeResolution;
                    encodeStats.bitField0_ |= 4;
                    encodeStats.onChanged();
                    encodeStats.videoProfile_ = encode.videoProfile;
                    encodeStats.bitField0_ |= 8;
                    encodeStats.onChanged();
                    encodeStats.tolerance_ = encode.tolerance;
                    encodeStats.bitField0_ |= 0x10;
                    encodeStats.onChanged();
                    encodeStats.iFrameInterval_ = encode.iFrameInterval;
                    encodeStats.bitField0_ |= 0x20;
                    encodeStats.onChanged();
                    // fps is narrowed to float for the message, and firstEncodeMs below likewise.
                    encodeStats.fps_ = (float) encode.fps;
                    encodeStats.bitField0_ |= 0x40;
                    encodeStats.onChanged();
                    encodeStats.gopSize_ = encode.gopSize;
                    encodeStats.bitField0_ |= 0x80;
                    encodeStats.onChanged();
                    encodeStats.bFrames_ = encode.bFrames;
                    encodeStats.bitField0_ |= 0x100;
                    encodeStats.onChanged();
                    encodeStats.videoBitrate_ = encode.videoBitrate;
                    encodeStats.bitField0_ |= 0x200;
                    encodeStats.onChanged();
                    encodeStats.audioEncodeType_ = encode.audioEncodeType;
                    encodeStats.bitField0_ |= 0x400;
                    encodeStats.onChanged();
                    encodeStats.audioProfile_ = encode.audioProfile;
                    encodeStats.bitField0_ |= 0x800;
                    encodeStats.onChanged();
                    SSPCameraMetricStatsEvent.AudioAttrStats encodeAttr = EventMetricConverter.toAttr(encode.attr);
                    if (encodeStats.attrBuilder_ == null) {
                        encodeStats.attr_ = encodeAttr;
                    } else {
                        encodeStats.attrBuilder_.i(encodeAttr);
                    }
                    encodeStats.bitField0_ |= 0x1000;
                    encodeStats.onChanged();
                    encodeStats.audioBitrate_ = encode.audioBitrate;
                    encodeStats.bitField0_ |= 0x2000;
                    encodeStats.onChanged();
                    encodeStats.isFallback_ = encode.isFallback;
                    encodeStats.bitField0_ |= 0x4000;
                    encodeStats.onChanged();
                    SSPCameraMetricStatsEvent.StatValue videoEncodeFps = EventMetricConverter.toStat(encode.videoEncodeFps);
                    if (encodeStats.videoEncodeFpsBuilder_ == null) {
                        encodeStats.videoEncodeFps_ = videoEncodeFps;
                    } else {
                        encodeStats.videoEncodeFpsBuilder_.i(videoEncodeFps);
                    }
                    encodeStats.bitField0_ |= 0x8000;
                    encodeStats.onChanged();
                    SSPCameraMetricStatsEvent.StatValue videoEncodeCosttime = EventMetricConverter.toStat(encode.videoEncodeCosttime);
                    if (encodeStats.videoEncodeCosttimeBuilder_ == null) {
                        encodeStats.videoEncodeCosttime_ = videoEncodeCosttime;
                    } else {
                        encodeStats.videoEncodeCosttimeBuilder_.i(videoEncodeCosttime);
                    }
                    encodeStats.bitField0_ |= 0x10000;
                    encodeStats.onChanged();
                    SSPCameraMetricStatsEvent.StatValue audioEncodeCosttime = EventMetricConverter.toStat(encode.audioEncodeCosttime);
                    if (encodeStats.audioEncodeCosttimeBuilder_ == null) {
                        encodeStats.audioEncodeCosttime_ = audioEncodeCosttime;
                    } else {
                        encodeStats.audioEncodeCosttimeBuilder_.i(audioEncodeCosttime);
                    }
                    encodeStats.bitField0_ |= 0x20000;
                    encodeStats.onChanged();
                    // initMs uses bit 0x80000 and firstEncodeMs 0x100000; 0x40000 belongs to no
                    // field set here, and the values must keep matching the fields of EncodeStats.
                    encodeStats.initMs_ = encode.initMs;
                    encodeStats.bitField0_ |= 0x80000;
                    encodeStats.onChanged();
                    encodeStats.firstEncodeMs_ = (float) encode.firstEncodeMs;
                    encodeStats.bitField0_ |= 0x100000;
                    encodeStats.onChanged();

                    encodesArray.add(encodeStats.build());
                }
            }

            SSPCameraMetricStatsEvent.RecordStatsEvent.Builder statsBuilder = SSPCameraMetricStatsEvent.RecordStatsEvent.newBuilder();

            SSPCameraMetricStatsEvent.BasicsStats basics = EventMetricConverter.toBasics(record.basics);
            if (statsBuilder.basicsBuilder_ == null) {
                statsBuilder.basics_ = basics;
            } else {
                statsBuilder.basicsBuilder_.i(basics);
            }
            statsBuilder.bitField0_ |= 1;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CameraStats camera = EventMetricConverter.toCamera(record.camera);
            if (statsBuilder.cameraBuilder_ == null) {
                statsBuilder.camera_ = camera;
            } else {
                statsBuilder.cameraBuilder_.i(camera);
            }
            statsBuilder.bitField0_ |= 2;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MicrophoneStats microphone = EventMetricConverter.toMicrophone(record.microphone);
            if (statsBuilder.microphoneBuilder_ == null) {
                statsBuilder.microphone_ = microphone;
            } else {
                statsBuilder.microphoneBuilder_.i(microphone);
            }
            statsBuilder.bitField0_ |= 4;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MagicStats magic = EventMetricConverter.toMagic(record.magic);
            if (statsBuilder.magicBuilder_ == null) {
                statsBuilder.magic_ = magic;
            } else {
                statsBuilder.magicBuilder_.i(magic);
            }
            statsBuilder.bitField0_ |= 8;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.DetectStats detect = EventMetricConverter.toDetect(record.detect);
            if (statsBuilder.detectBuilder_ == null) {
                statsBuilder.detect_ = detect;
            } else {
                statsBuilder.detectBuilder_.i(detect);
            }
            statsBuilder.bitField0_ |= 0x10;
            statsBuilder.onChanged();

            String resolution = EventMetricConverter.toResolution(record.resolution);
            Objects.requireNonNull(resolution);
            statsBuilder.resolution_ = resolution;
            statsBuilder.bitField0_ |= 0x20;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayFps = EventMetricConverter.toStat(record.displayFps);
            if (statsBuilder.displayFpsBuilder_ == null) {
                statsBuilder.displayFps_ = displayFps;
            } else {
                statsBuilder.displayFpsBuilder_.i(displayFps);
            }
            statsBuilder.bitField0_ |= 0x40;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.StatValue displayCosttime = EventMetricConverter.toStat(record.displayCosttime);
            if (statsBuilder.displayCosttimeBuilder_ == null) {
                statsBuilder.displayCosttime_ = displayCosttime;
            } else {
                statsBuilder.displayCosttimeBuilder_.i(displayCosttime);
            }
            statsBuilder.bitField0_ |= 0x80;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.RenderStats render = EventMetricConverter.toRender(record.render);
            if (statsBuilder.renderBuilder_ == null) {
                statsBuilder.render_ = render;
            } else {
                statsBuilder.renderBuilder_.i(render);
            }
            statsBuilder.bitField0_ |= 0x100;
            statsBuilder.onChanged();

            // Without a repeated-field builder the list is made mutable and the encodes are
            // appended directly; otherwise the whole list is handed to the repeated builder's b.
            if (statsBuilder.encodesBuilder_ == null) {
                statsBuilder.ensureEncodesIsMutable();
                com.google.protobuf.b.a.addAll(encodesArray, statsBuilder.encodes_);
                statsBuilder.onChanged();
            } else {
                statsBuilder.encodesBuilder_.b(encodesArray);
            }

            SSPESargerasMetricStats.Mux mux = record.mux;
            if(mux == null) {
                mux = new SSPESargerasMetricStats.Mux();
            }

            SSPCameraMetricStatsEvent.MuxStats.Builder muxStats = SSPCameraMetricStatsEvent.MuxStats.newBuilder();
            muxStats.type_ = mux.type;
            muxStats.bitField0_ |= 1;
            muxStats.onChanged();
            String path = mux.path;
            // path, metadata and the mux resolution must not be null; any of them null throws and
            // aborts the report.
            Objects.requireNonNull(path);
            muxStats.path_ = path;
            muxStats.bitField0_ |= 2;
            muxStats.onChanged();
            String metadata = mux.metadata;
            Objects.requireNonNull(metadata);
            muxStats.metadata_ = metadata;
            muxStats.bitField0_ |= 4;
            muxStats.onChanged();
            String muxResolution = EventMetricConverter.toResolution(mux.resolution);
            Objects.requireNonNull(muxResolution);
            muxStats.resolution_ = muxResolution;
            muxStats.bitField0_ |= 8;
            muxStats.onChanged();
            muxStats.videoBitrate_ = mux.videoBitrate;
            muxStats.bitField0_ |= 0x10;
            muxStats.onChanged();
            muxStats.videoCodecId_ = mux.videoCodecId;
            muxStats.bitField0_ |= 0x20;
            muxStats.onChanged();
            muxStats.videoProfile_ = mux.videoProfile;
            muxStats.bitField0_ |= 0x40;
            muxStats.onChanged();
            SSPCameraMetricStatsEvent.AudioAttrStats muxAttr = EventMetricConverter.toAttr(mux.attr);
            if (muxStats.attrBuilder_ == null) {
                muxStats.attr_ = muxAttr;
            } else {
                muxStats.attrBuilder_.i(muxAttr);
            }
            muxStats.bitField0_ |= 0x80;
            muxStats.onChanged();
            muxStats.audioBitrate_ = mux.audioBitrate;
            muxStats.bitField0_ |= 0x100;
            muxStats.onChanged();
            muxStats.audioCodeId_ = mux.audioCodeId;
            muxStats.bitField0_ |= 0x200;
            muxStats.onChanged();
            muxStats.audioProfile_ = mux.audioProfile;
            muxStats.bitField0_ |= 0x400;
            muxStats.onChanged();
            SSPCameraMetricStatsEvent.StatValue muxFps = EventMetricConverter.toStat(mux.fps);
            if (muxStats.fpsBuilder_ == null) {
                muxStats.fps_ = muxFps;
            } else {
                muxStats.fpsBuilder_.i(muxFps);
            }
            muxStats.bitField0_ |= 0x800;
            muxStats.onChanged();
            SSPCameraMetricStatsEvent.StatValue muxCosttime = EventMetricConverter.toStat(mux.costtime);
            if (muxStats.costtimeBuilder_ == null) {
                muxStats.costtime_ = muxCosttime;
            } else {
                muxStats.costtimeBuilder_.i(muxCosttime);
            }
            muxStats.bitField0_ |= 0x1000;
            muxStats.onChanged();

            SSPCameraMetricStatsEvent.MuxStats muxData = muxStats.build();
            if (statsBuilder.muxBuilder_ == null) {
                statsBuilder.mux_ = muxData;
            } else {
                statsBuilder.muxBuilder_.i(muxData);
            }
            statsBuilder.bitField0_ |= 0x400;
            statsBuilder.onChanged();

            SSPESargerasMetricStats.ReMux remux = record.remux;
            if(remux == null) {
                remux = new SSPESargerasMetricStats.ReMux();
            }

            SSPCameraMetricStatsEvent.RemuxStats.Builder remuxStats = SSPCameraMetricStatsEvent.RemuxStats.newBuilder();
            String outputFilepath = remux.outputFilepath;
            // The three remux paths are checked the same way; a null one throws before onMetric is
            // reached.
            Objects.requireNonNull(outputFilepath);
            remuxStats.outputFilepath_ = outputFilepath;
            remuxStats.bitField0_ |= 1;
            remuxStats.onChanged();
            String inVideoPath = remux.inVideoPath;
            Objects.requireNonNull(inVideoPath);
            remuxStats.inVideoPath_ = inVideoPath;
            remuxStats.bitField0_ |= 2;
            remuxStats.onChanged();
            String inAudioPath = remux.inAudioPath;
            Objects.requireNonNull(inAudioPath);
            remuxStats.inAudioPath_ = inAudioPath;
            remuxStats.bitField0_ |= 4;
            remuxStats.onChanged();
            SSPCameraMetricStatsEvent.DemuxStats videoDemux = EventMetricConverter.toDemux(remux.videoDemux);
            if (remuxStats.videoDemuxBuilder_ == null) {
                remuxStats.videoDemux_ = videoDemux;
            } else {
                remuxStats.videoDemuxBuilder_.i(videoDemux);
            }
            remuxStats.bitField0_ |= 8;
            remuxStats.onChanged();
            SSPCameraMetricStatsEvent.DemuxStats audioDemux = EventMetricConverter.toDemux(remux.audioDemux);
            if (remuxStats.audioDemuxBuilder_ == null) {
                remuxStats.audioDemux_ = audioDemux;
            } else {
                remuxStats.audioDemuxBuilder_.i(audioDemux);
            }
            remuxStats.bitField0_ |= 0x10;
            remuxStats.onChanged();
            SSPCameraMetricStatsEvent.StatValue writeVideoPktCosttime = EventMetricConverter.toStat(remux.writeVideoPktCosttime);
            if (remuxStats.writeVideoPktCosttimeBuilder_ == null) {
                remuxStats.writeVideoPktCosttime_ = writeVideoPktCosttime;
            } else {
                remuxStats.writeVideoPktCosttimeBuilder_.i(writeVideoPktCosttime);
            }
            remuxStats.bitField0_ |= 0x20;
            remuxStats.onChanged();
            SSPCameraMetricStatsEvent.StatValue writeAudioPktCosttime = EventMetricConverter.toStat(remux.writeAudioPktCosttime);
            if (remuxStats.writeAudioPktCosttimeBuilder_ == null) {
                remuxStats.writeAudioPktCosttime_ = writeAudioPktCosttime;
            } else {
                remuxStats.writeAudioPktCosttimeBuilder_.i(writeAudioPktCosttime);
            }
            remuxStats.bitField0_ |= 0x40;
            remuxStats.onChanged();
            SSPCameraMetricStatsEvent.StatValue totalCosttime = EventMetricConverter.toStat(remux.totalCosttime);
            if (remuxStats.totalCosttimeBuilder_ == null) {
                remuxStats.totalCosttime_ = totalCosttime;
            } else {
                remuxStats.totalCosttimeBuilder_.i(totalCosttime);
            }
            remuxStats.bitField0_ |= 0x80;
            remuxStats.onChanged();

            SSPCameraMetricStatsEvent.RemuxStats remuxData = remuxStats.build();
            if (statsBuilder.remuxBuilder_ == null) {
                statsBuilder.remux_ = remuxData;
            } else {
                statsBuilder.remuxBuilder_.i(remuxData);
            }
            statsBuilder.bitField0_ |= 0x800;
            statsBuilder.onChanged();

            statsBuilder.durationMs_ = record.durationMs;
            statsBuilder.bitField0_ |= 0x1000;
            statsBuilder.onChanged();
            statsBuilder.firstFramePts_ = record.firstFramePts;
            statsBuilder.bitField0_ |= 0x2000;
            statsBuilder.onChanged();
            statsBuilder.lastFramePts_ = record.lastFramePts;
            statsBuilder.bitField0_ |= 0x4000;
            statsBuilder.onChanged();
            statsBuilder.droppedFps_ = record.droppedFps;
            statsBuilder.bitField0_ |= 0x8000;
            statsBuilder.onChanged();
            statsBuilder.encodeFinishDelay_ = record.encodeFinishDelay;
            statsBuilder.bitField0_ |= 0x10000;
            statsBuilder.onChanged();
            statsBuilder.avDelay_ = record.avDelay;
            statsBuilder.bitField0_ |= 0x20000;
            statsBuilder.onChanged();
            statsBuilder.fileBitrate_ = record.fileBitrate;
            statsBuilder.bitField0_ |= 0x40000;
            statsBuilder.onChanged();
            statsBuilder.fileSizeByte_ = record.fileSizeByte;
            statsBuilder.bitField0_ |= 0x80000;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.CpuStats cpu = EventMetricConverter.toCpu(record.cpu);
            if (statsBuilder.cpuBuilder_ == null) {
                statsBuilder.cpu_ = cpu;
            } else {
                statsBuilder.cpuBuilder_.i(cpu);
            }
            statsBuilder.bitField0_ |= 0x100000;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.MemoryStats memory = EventMetricConverter.toMemory(record.memory);
            if (statsBuilder.memoryBuilder_ == null) {
                statsBuilder.memory_ = memory;
            } else {
                statsBuilder.memoryBuilder_.i(memory);
            }
            statsBuilder.bitField0_ |= 0x200000;
            statsBuilder.onChanged();

            SSPCameraMetricStatsEvent.ErrorStats error = EventMetricConverter.toError(record.error);
            if (statsBuilder.errorBuilder_ == null) {
                statsBuilder.error_ = error;
            } else {
                statsBuilder.errorBuilder_.i(error);
            }
            statsBuilder.bitField0_ |= 0x400000;
            statsBuilder.onChanged();

            // Record reports go out under id 90008.
            cameraEventListener.onMetric(90008, statsBuilder.build().toByteArray());
        }
    }

    public void registerEffectEventListener(SSPCameraEffectEventListener effectEventListener) {
        // Without a native object the listener is dropped and never stored, so a later re-creation
        // would not see it.
        if (mGorribalNative == null) {
            return;
        }
        mGorribalNative.setEffectEventListener(effectEventListener);
    }

    /**
     * The listener is stored here as well as forwarded, so that updateCameraCapture can attach it
     * to a new proxy. Passing null detaches it from the native object and the current proxy.
     */
    public void registerEventListener(SSPCameraEventListener eventListener) {
        cameraEventListener = eventListener;
        if (mGorribalNative != null) {
            mGorribalNative.setCameraEventListener(cameraEventListener);
        }
        if (mCamera != null) {
            mCamera.cameraEventListener = cameraEventListener;
        }
    }

    public void removeBGM(SSPCameraBGMConfig bgmConfig) {
        if (mGorribalNative != null) {
            mGorribalNative.removeBGM(bgmConfig);
        }
    }

    public int removeFilter(String filterPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.removeFilter(filterPath);
        }
        return -1;
    }

    public int removeMagic(String magicPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.removeMagic(magicPath);
        }
        return -1;
    }

    public int removeMakeup(String makeupPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.removeMakeup(makeupPath);
        }
        return -1;
    }

    public void removeMediaSDKMagic() {
        if (mGorribalNative != null) {
            mGorribalNative.removeMediaSDKMagic();
        }
    }

    public int removeOneKeyEnhance(@NonNull String filterPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.removeOneKeyEnhance(filterPath);
        }
        return -1;
    }

    public void resetDuetConfig() {
        if (mGorribalNative != null) {
            mGorribalNative.resetDuetConfig();
        }
    }

    /**
     * Lifts a client pause and resumes through onResume.
     */
    public boolean resume() {
        // The flag is cleared first, otherwise onResume would take its early return and report
        // success without resuming.
        isClientPause = false;
        boolean ret = onResume();
        SSPEditorLogger.i(TAG, "client resume, ret = " + ret);
        // On failure the flag goes back to true, so the controller stays client-paused and
        // lifecycle onResume calls remain blocked until resume succeeds.
        isClientPause = ret ? false:true;
        return ret;
    }

    public void seekTo(double seekTimeSec) {
        if (mGorribalNative != null) {
            mGorribalNative.seekTo(seekTimeSec);
        }
    }

    public void setAlgoModelDir(@NonNull String algoModelDir) {
        if (mGorribalNative != null) {
            mGorribalNative.setAlgoModelDir(algoModelDir);
        }
    }

    public int setBeautyEffect(int beautyType, String effectPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.setBeautyEffect(beautyType, effectPath);
        }
        return -1;
    }

    public void setCacheSizeLimit(int limit) {
        if (mGorribalNative != null) {
            mGorribalNative.setCacheSizeLimit(limit);
        }
    }

    public void setCloudConfig(HashMap<String, SSPEditorParameterValue> config) {
        if (mGorribalNative != null) {
            mGorribalNative.setCloudConfig(config);
        }
    }

    public void setDuetConfig(SSPCameraDuetConfig duetConfig) {
        if (mGorribalNative != null) {
            mGorribalNative.setDuetConfig(duetConfig);
        }
    }

    /**
     * 设置ExposureMode
     *
     * @param exposureMode expose mode
     */
    public void setExposureMode(int exposureMode) {
        // Applied later by an ExposureModeTask on the camera thread; without a session the mode is
        // dropped and never stored.
        if (mCamera != null && mCamera.cameraController != null) {
            CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
            session.cameraHandler.post(new ExposureModeTask(session, exposureMode));
        }
    }

    public void setFaceLandmarkKey(@NonNull String faceKey) {
        if (mGorribalNative != null) {
            mGorribalNative.setFaceLandmarkKey(faceKey);
        }
    }

    /**
     * 设置FocusMode
     *
     * @param focusMode focus mode
     */
    public void setFocusMode(int focusMode) {
        // Posted as a FocusModeTask in the same way; there is no return value to say whether the
        // mode is supported, which getSupportedFocusModes answers instead.
        if (mCamera != null && mCamera.cameraController != null) {
            CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
            session.cameraHandler.post(new FocusModeTask(session, focusMode));
        }
    }

    public void setImageEnhanceModelDir(@NonNull String imageEnhanceModelDir) {
        if (mGorribalNative != null) {
            mGorribalNative.setImageEnhanceModelDir(imageEnhanceModelDir);
        }
    }

    public void setLiveStreamingCallback(SSPCameraDisplayContext.SSPCameraLiveStreamingCallback callback) {
        if (mGorribalNative != null) {
            mGorribalNative.setLiveStreamingCallback(callback);
        }
    }

    public int setPackageAbilities(String packagePath, int[] abilities, boolean enable) {
        if (mGorribalNative != null) {
            return mGorribalNative.setPackageAbilities(packagePath, abilities, enable);
        }
        return -1;
    }

    public void setPreviewSize(int width, int height) {
        if (mGorribalNative != null) {
            mGorribalNative.setPreviewSize(width, height);
        }
    }

    public void setSPMGRenderQuality(int spmgRenderQuality) {
        if (mGorribalNative != null) {
            mGorribalNative.setSPMGRenderQuality(spmgRenderQuality);
        }
    }

    /**
     * 设置白平衡模式
     *
     * @param whiteBalanceMode wb mode
     */
    public void setWhiteBalanceMode(int whiteBalanceMode) {
        // Posted as a WhiteBalanceModeTask; dropped when there is no session.
        if (mCamera != null && mCamera.cameraController != null) {
            CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
            session.cameraHandler.post(new WhiteBalanceModeTask(session, whiteBalanceMode));
        }
    }

    public void startBodyDetector(@NonNull String resModelsPath, float fps) {
        if (mGorribalNative != null) {
            mGorribalNative.startBodyDetector(resModelsPath, fps);
        }
    }

    /**
     * Starts capture on request from the client. It refuses without a view or native object, since
     * doStartCapture attaches the native display context to the view.
     */
    public void startCapture() {
        if (mCameraView == null || mGorribalNative == null) {
            SSPEditorLogger.e(TAG, "controller startCapture failed, null mCameraView");
            return;
        }
        SSPEditorLogger.d(TAG, "controller startCapture enter");
        doStartCapture();
    }

    public void startExposureAnalysis(SSPCameraExposureAnalysisConfig analysisConfig) {
        if (mGorribalNative != null) {
            mGorribalNative.startExposureAnalysis(analysisConfig);
            SSPEditorLogger.i(TAG, "startExposureAnalysis");
        }
    }

    public void startOverMagicBGM() {
        if (mGorribalNative != null) {
            mGorribalNative.startOverMagicBGM();
        }
    }

    /** Plays the background music from where it stands (after seekTo(0), from its start). */
    public void playBGM() {
        startOverMagicBGM();
    }

    /** The microphone's capture on or off. */
    public void enableAudioCapture(boolean enable) {
        enableAudioRecord(enable);
    }

    /** Noise suppression level 0 (off) to 3; the engine's denoise follows it. */
    public void updateANSLevel(int level) {
        ansLevel = level;
        // Any level above 0 turns denoise on and 0 or a negative level turns it off: level 2 gives
        // enableDenoise(true, null). A null filter path is passed and enableDenoise's return value
        // is discarded.
        enableDenoise(level > 0, null);
    }

    /** Echo cancellation level 0 to 4, kept for the audio pipeline. */
    public void updateAECLevel(int level) {
        aecLevel = level;
    }

    /** The kind of echo cancellation, kept for the audio pipeline. */
    public void updateAECTypeFlag(int type) {
        aecType = type;
    }

    /** Frame rate kept by dropping frames in software rather than by the camera. */
    public void enableSoftwareFpsControl(boolean enable) {
        softwareFpsControl = enable;
    }

    /** Marks the span in which the echo cancellation's diagnosis results are gathered. */
    public void diagnosisAECBegin() {
        aecDiagnosing = true;
    }

    public void diagnosisAECEnd() {
        aecDiagnosing = false;
    }

    public void startProductDetector(@NonNull String modelPath, float fps, float threshold) {
        if (mGorribalNative != null) {
            mGorribalNative.startProductDetector(modelPath, fps, threshold);
            SSPEditorLogger.i(TAG, "startProductDetector");
        }
    }

    /**
     * Starts recording on top of a running capture.
     */
    public void startRecord(SSPCameraRecordConfig config, boolean start) {
        synchronized (stateLock) {
            // Only from CAPTURE; a second startRecord during RECORD is logged and ignored.
            if (currentState != STATE_CAPTURE) {
                SSPEditorLogger.e(TAG, "current state is not allowed to startRecord " + currentState);
                return;
            }

            if (mCamera != null && mCamera.cameraController != null) {
                CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
                // The record stats object is created on first use and reused; reset and
                // startDuration open a fresh measure that stopRecord or cancelRecord closes.
                if (session.recordCameraStats == null) {
                    session.recordCameraStats = new SSPESargerasMetricStats.Camera();
                }
                SSPESargerasMetricStats.Camera recordCameraStats = session.recordCameraStats;
                if (recordCameraStats == null) {
                    SSPEditorLogger.e("SSPCameraCapture", "startIntercept stats is null");
                } else {
                    recordCameraStats.reset();
                    session.recordCameraStats.startDuration();
                    // isIntercepting is raised for the duration of the recording and lowered again
                    // by stopRecord and cancelRecord.
                    session.isIntercepting = true;
                }
            }
            if (mGorribalNative != null) {
                mGorribalNative.startRecord(config, start);
            }
            if (mCameraAudioCapture != null) {
                // An earlier init failure, or -1 left by a capture that was never initialised,
                // triggers one more init attempt with the current config before recording starts.
                if (mAudioRecordInitCode != 0) {
                    SSPEditorLogger.i(TAG, "Audio capture is't init, try reinit");
                    mCameraAudioCapture.gorribalNative = mGorribalNative;
                    mAudioRecordInitCode = mCameraAudioCapture.init(cameraConfig);
                    if (mAudioRecordInitCode != 0) {
                        SSPEditorLogger.e(TAG, "Audio capture reinit error " + mAudioRecordInitCode);
                    }
                }
                mCameraAudioCapture.startRecording();
            }
            // The state moves to RECORD once the native object and microphone have been told to
            // start, whatever they returned.
            currentState = STATE_RECORD;
        }
    }

    public void startTextGuidanceDetector(@NonNull String resModelsPath, float fps, boolean enableLanguageTypeDetect) {
        if (mGorribalNative != null) {
            mGorribalNative.startTextGuidanceDetector(resModelsPath, fps, enableLanguageTypeDetect);
            SSPEditorLogger.i(TAG, "startTextGuidanceDetector");
        }
    }

    public void stopBodyDetector() {
        if (mGorribalNative != null) {
            mGorribalNative.stopBodyDetector();
        }
    }

    /**
     * Stops capture and sends the end-of-run performance reports.
     */
    public void stopCapture() {
        synchronized (stateLock) {
            // Outside CAPTURE the camera is left alone, but the reports for event types 0 and 1
            // are still sent once when there is a config, so a run that ended through onPause or
            // another path still reports.
            if (currentState != STATE_CAPTURE) {
                SSPEditorLogger.e(TAG, "current state is not allowed to stopCapture " + currentState);
                if (mGorribalNative != null && cameraConfig != null && !isReport) {
                    performanceStatsMetric(mGorribalNative.performanceStats(0));
                    performanceStatsMetric(mGorribalNative.performanceStats(1));
                    isReport = true;
                }
                return;
            }

            if (mCamera != null) {
                // The camera is stopped before the native object's stopCapture, both inside the
                // lock, then the state becomes STOP.
                mCamera.stop();
            }
            if (mGorribalNative != null) {
                mGorribalNative.stopCapture();
            }

            currentState = STATE_STOP;
            // The reports for event types 0 and 1 are sent once per run; doStartCapture clears
            // isReport so the next run reports again.
            if (mGorribalNative != null && !isReport) {
                performanceStatsMetric(mGorribalNative.performanceStats(0));
                performanceStatsMetric(mGorribalNative.performanceStats(1));
                isReport = true;
            }
        }
    }

    public void stopExposureAnalysis() {
        if (mGorribalNative != null) {
            mGorribalNative.stopExposureAnalysis();
            SSPEditorLogger.i(TAG, "stopExposureAnalysis");
        }
    }

    public void stopProductDetector() {
        if (mGorribalNative != null) {
            mGorribalNative.stopProductDetector();
            SSPEditorLogger.i(TAG, "stopProductDetector");
        }
    }

    /**
     * Ends a recording and returns to CAPTURE; only valid in RECORD, and the steps pair with those
     * of startRecord.
     */
    public void stopRecord() {
        synchronized (stateLock) {
            if (currentState != STATE_RECORD) {
                SSPEditorLogger.e(TAG, "current state is not allowed to stopRecord " + currentState);
                return;
            }
            if (mCamera != null && mCamera.cameraController != null) {
                CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
                session.recordCameraStats.stopDuration();
                session.isIntercepting = false;
            }
            if (mGorribalNative != null) {
                mGorribalNative.stopRecord();
            }
            if (mCameraAudioCapture != null) {
                mCameraAudioCapture.stopRecording();
            }
            currentState = STATE_CAPTURE;
        }
    }

    public void stopTextGuidanceDetector() {
        if (mGorribalNative != null) {
            mGorribalNative.stopTextGuidanceDetector();
            SSPEditorLogger.i(TAG, "stopTextGuidanceDetector");
        }
    }

    /**
     * Toggles the camera by posting a SwitchCameraTask with a callback bound to the current proxy.
     */
    public void switchCamera() {
        if (mCamera != null) {
            CameraController cameraController = mCamera.cameraController;
            if (cameraController == null) {
                // Without a session the error -11000 is reported to the proxy's listener instead
                // of throwing.
                DraftBoxNativeLoader.reportError(-11000, "current camera is null", mCamera.cameraEventListener);
            } else {
                CameraSwitchCallback switchCallback = new CameraSwitchCallback(mCamera);
                CameraSessionImpl session = (CameraSessionImpl) cameraController;
                session.cameraHandler.post(new SwitchCameraTask(session, switchCallback));
            }
        }
        // The native switchCamera runs whenever the native object exists, including after the
        // error above, so the native side can switch while the camera does not.
        if (mGorribalNative != null) {
            mGorribalNative.switchCamera();
        }
    }

    /**
     * @return bitmap
     */
    public Bitmap takePicture() {
        // Null when there is no native object; otherwise the native result.
        return mGorribalNative != null ? mGorribalNative.takePicture() : null;
    }

    /**
     * @param bgmSpeed the rate of speed
     */
    public void updateBGMSpeed(float bgmSpeed) {
        if (mGorribalNative != null) {
            mGorribalNative.updateBGMSpeed(bgmSpeed);
        }
    }

    public int updateBeautyAlgoModelJson(@NonNull String algoModelJsonPath) {
        if (mGorribalNative != null) {
            return mGorribalNative.updateBeautyAlgoModelJson(algoModelJsonPath);
        }
        return -1;
    }

    public int updateBeautyParam(int beautyType, int beautyParam) {
        if (mGorribalNative != null) {
            return mGorribalNative.updateBeautyParam(beautyType, beautyParam);
        }
        return -1;
    }

    /**
     * 更新业务信息
     *
     * @param bussinessParam 业务参数
     */
    public void updateBussinessParam(SSPCameraBussinessParam bussinessParam) {
        if (bussinessParam == null) {
            SSPEditorLogger.e(TAG, "updateBussinessParam:null param!");
            return;
        }
        if (mGorribalNative != null) {
            mGorribalNative.updateBussinessParam(bussinessParam);
        }
    }

    /**
     * Rebuilds the camera path with another camera version or texture mode while keeping the
     * native object and the listener.
     */
    public void updateCameraCapture(int cameraVersion, boolean captureToTexture) {
        if (cameraConfig != null && mCamera != null) {
            // The old proxy is stopped and its listener detached, so it sends no more events once
            // it is replaced.
            mCamera.stop();
            mCamera.cameraEventListener = null;
            // The stored config is changed in place, so later uses of cameraConfig, such as the
            // audio reinit in startRecord, see the new version and texture flag.
            cameraConfig.setCameraVersion(cameraVersion);
            cameraConfig.setCaptureToTexture(captureToTexture);
            mCamera = new SSPCameraProxy(application);
            mCamera.cameraEventListener = cameraEventListener;
            // The new proxy is initialised with the same native object but not started here; only
            // the listener is carried over from the old one.
            mCamera.init(mGorribalNative, cameraConfig);
        }
    }

    /**
     * 更新采集帧率
     *
     * @param captureFPS capture fps
     */
    public void updateCaptureFPS(float captureFPS) {
        // Stores the rate on the proxy and in the config; when a session with capabilities exists
        // it also applies the rate for the session's current capture size.
        if (mCamera != null) {
            mCamera.captureFps = captureFPS;
            if (mCamera.cameraController != null) {
                CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
                CameraCapabilities cameraCapabilities = session.capabilities;
                if (cameraCapabilities != null) {
                    cameraCapabilities.setCaptureFps(captureFPS, session.captureWidth, session.captureHeight);
                    SSPESargerasMetricStats.Camera cameraStats = session.cameraStats;
                    if (cameraStats != null) {
                        // The target fps in the stats is truncated to int: 29.97 becomes 29, and
                        // recordStatsMetric copies this value into record reports.
                        cameraStats.targetFps = (int) captureFPS;
                    }
                }
            }
        }
        if (cameraConfig != null) {
            cameraConfig.setCaptureFPS(captureFPS);
        }
    }

    /**
     * @param chromaMattingConfig chroma matting config
     */
    public void updateChromaMattingConfig(SSPCameraChromaMattingConfig chromaMattingConfig) {
        if (chromaMattingConfig == null) {
            SSPEditorLogger.e(TAG, "updateChromaMattingConfig:null config!");
            return;
        }
        if (mGorribalNative != null) {
            mGorribalNative.updateChromaMattingConfig(chromaMattingConfig);
        }
    }

    public int updateFilterIntensity(int ret) {
        if (mGorribalNative != null) {
            return mGorribalNative.updateFilterIntensity(ret);
        }
        return -1;
    }

    public void updateLiveStreamingConfig(SSPCameraLiveStreamingConfig liveStreamingConfig) {
        if (liveStreamingConfig == null) {
            SSPEditorLogger.e(TAG, "updateLiveStreamingConfig:null config!");
            return;
        }
        // The config is described in the log before the native object is checked, so the log line
        // appears even when nothing is applied.
        SSPEditorLogger.i(TAG, "updateLiveStreamingConfig:" + liveStreamingConfig.description());
        if (mGorribalNative != null) {
            mGorribalNative.updateLiveStreamingConfig(liveStreamingConfig);
        }
    }

    public int updateMagicIntensity(@NonNull String magicPath, int intensity, int ret) {
        if (mGorribalNative != null) {
            return mGorribalNative.updateMagicIntensity(magicPath, intensity, ret);
        }
        return -1;
    }

    public void updateRecordSpeed(float speed) {
        if (mGorribalNative != null) {
            mGorribalNative.updateRecordSpeed(speed);
        }
    }

    public void updateZoomFactor(float zoom) {
        if (mCamera == null || mCamera.cameraController == null) {
            return;
        }
        // The requested zoom is capped at the proxy's maxZoom, as getZoomRange reports: with
        // maxZoom 4.0, a request for 6.0 posts 4.0 and 2.5 stays 2.5.
        float captureZoom = Math.min(zoom, mCamera.maxZoom);
        CameraSessionImpl session = (CameraSessionImpl) mCamera.cameraController;
        // Applied later on the camera thread by a DispatchTask.
        session.cameraHandler.post(new DispatchTask(session, captureZoom, 2));
    }

    /**
     * Common start path of startCapture and onResume; both callers have checked that mCameraView
     * and mGorribalNative are not null, which the attach call below needs.
     */
    private void doStartCapture() {
        synchronized (stateLock) {
            // The camera starts only from READY or STOP; from CAPTURE or RECORD the call logs and
            // leaves the state as it is.
            if (currentState != STATE_READY && currentState != STATE_STOP) {
                SSPEditorLogger.e(TAG, "current state is not allowed to startCapture " + currentState);
            } else {
                if (mCamera != null) {
                    mCamera.start();
                }
                currentState = STATE_CAPTURE;
            }
        }
        // The display context is attached outside the lock on every call, including when the state
        // check above refused to start the camera.
        mCameraView.attachDisplayContext(mGorribalNative.displayContext(), new CameraDisplayOptions.DisplayContextCallback() {});
        // Clearing isReport lets the next stopCapture send the end-of-run performance reports
        // again.
        isReport = false;
    }

    public void setCameraPreview(SSPCameraView cameraPreview) {
        // Must run before startCapture or onResume; passing null makes both refuse to start.
        mCameraView = cameraPreview;
    }

    /**
     * Finds capture sizes usable on both the position 2 and the position 1 camera, combined with
     * four fixed candidate sizes.
     */
    private List<SSPCameraCaptureSize> getSupportedCaptureSizes() {
        SSPCameraCapture sspCameraCapture = mCamera;
        if (sspCameraCapture == null || sspCameraCapture.cameraController == null) {
            return new ArrayList<>(0);
        }
        CameraSessionImpl session = (CameraSessionImpl) sspCameraCapture.cameraController;
        // Without a context neither backend can be queried, so an empty list is returned.
        if (session.context == null) {
            return new ArrayList<>(0);
        }
        String[] cameraIds = session.backend.getCameraIds();
        String frontCameraId = "";
        String backCameraId = "";
        // The loop does not break, so the last id matching a position wins, and one id may fill
        // both slots when it matches both positions.
        for (String id : cameraIds) {
            if (session.backend.matchesPosition(id, 2)) {
                frontCameraId = id;
            }
            if (session.backend.matchesPosition(id, 1)) {
                backCameraId = id;
            }
        }
        // When no id matches a position the first id stands in for it; with no ids at all both
        // stay "" and are passed on as they are.
        if ("".equals(frontCameraId) && cameraIds.length > 0) {
            frontCameraId = cameraIds[0];
        }
        if ("".equals(backCameraId) && cameraIds.length > 0) {
            backCameraId = cameraIds[0];
        }
        // Fixed candidates, largest first: 1920x1080, 1280x720, 960x540 and 640x480; the final
        // intersect call combines these with the combined front and back sizes.
        ArrayList<SSPCameraCaptureSize> candidateSizes = new ArrayList<>(4);
        candidateSizes.add(new SSPCameraCaptureSize(1920, 1080));
        candidateSizes.add(new SSPCameraCaptureSize(1280, 720));
        candidateSizes.add(new SSPCameraCaptureSize(960, 540));
        candidateSizes.add(new SSPCameraCaptureSize(640, 480));
        // Without capabilities the devices are queried through the backend's own API.
        if (session.capabilities == null) {
            // Capabilities are not available yet: query the devices directly.
            CameraCaptureBackend backend = session.backend;
            if (backend instanceof Camera1Backend) {
                List<SSPCameraCaptureSize> frontSizes = new ArrayList<>();
                List<SSPCameraCaptureSize> backSizes = new ArrayList<>();
                Camera frontCamera = null;
                Camera backCamera = null;
                try {
                    frontCamera = Camera.open(Camera1Backend.getCameraIndex(frontCameraId));
                    frontSizes = Camera1Backend.toCaptureSizes(frontCamera.getParameters().getSupportedPreviewSizes());
                    // The front camera is released and its reference cleared before the back
                    // camera opens, so the catch block does not release it a second time.
                    frontCamera.release();
                    frontCamera = null;
                    backCamera = Camera.open(Camera1Backend.getCameraIndex(backCameraId));
                    backSizes = Camera1Backend.toCaptureSizes(backCamera.getParameters().getSupportedPreviewSizes());
                    backCamera.release();
                } catch (Exception e) {
                    if (frontCamera != null) {
                        frontCamera.release();
                    }
                    if (backCamera != null) {
                        backCamera.release();
                    }
                }
                return session.intersectCaptureSizes(candidateSizes, session.intersectCaptureSizes(frontSizes, backSizes));
            }
            if (backend instanceof Camera2Backend) {
                // "camera" is the value of Context.CAMERA_SERVICE, so this obtains the Camera2
                // CameraManager.
                CameraManager cameraManager = (CameraManager) session.context.getSystemService("camera");
                try {
                    return session.intersectCaptureSizes(candidateSizes,
                            session.intersectCaptureSizes(Camera2Backend.getCaptureSizes(cameraManager.getCameraCharacteristics(frontCameraId)),
                                    Camera2Backend.getCaptureSizes(cameraManager.getCameraCharacteristics(backCameraId))));
                } catch (Exception e) {
                    // Any failure, such as an id of "" when the device has no cameras, yields an
                    // empty list.
                    return new ArrayList<>(0);
                }
            }
        }
        // With capabilities available, their per-id sizes are combined in the same way as in the
        // backend paths above.
        return session.intersectCaptureSizes(candidateSizes,
                session.intersectCaptureSizes(session.capabilities.getCaptureSizes(frontCameraId),
                        session.capabilities.getCaptureSizes(backCameraId)));
    }

    /**
     * Switches to the first camera whose id matches the given position, posting a SwitchDeviceTask
     * with a callback bound to the current proxy.
     */
    public void switchCamera(int position) {
        if (mCamera != null) {
            CameraController controller = mCamera.cameraController;
            String cameraId = null;
            // Both a session and a backend are needed to list the ids; otherwise error -11000 is
            // reported to the proxy's listener.
            if (controller == null || mCamera.backend == null) {
                DraftBoxNativeLoader.reportError(-11000, "current camera is null", mCamera.cameraEventListener);
            } else {
                String[] cameraIds = mCamera.backend.getCameraIds();
                for (String id : cameraIds){
                    if (mCamera.backend.matchesPosition(id, position)) {
                        cameraId = id;
                        // Unlike getSupportedCaptureSizes, the first match wins here because the
                        // loop breaks on it.
                        break;
                    }
                }
                if (cameraId == null) {
                    SSPEditorLogger.e("SSPCameraProxy", "switch camera failed as no device found for the device position type");
                    // No matching device is reported as -11002 to the proxy's listener, and
                    // nothing is posted.
                    DraftBoxNativeLoader.reportError(
                            -11002,
                            "switch camera failed as no device found for the device position type",
                            mCamera.cameraEventListener
                    );
                } else {
                    CameraDeviceSwitchCallback switchCallback = new CameraDeviceSwitchCallback(mCamera);
                    CameraSessionImpl session = (CameraSessionImpl) controller;
                    // Unlike the no-argument switchCamera, this does not call the native
                    // switchCamera.
                    session.cameraHandler.post(new SwitchDeviceTask(session, switchCallback, cameraId));
                }

            }

        }
    }
}
