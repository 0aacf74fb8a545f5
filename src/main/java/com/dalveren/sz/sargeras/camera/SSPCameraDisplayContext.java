/*
 * Holds the display state for a camera preview and forwards native-side events to app callbacks.
 * setDisplaySurface records a Surface or SurfaceTexture and its size, and setSSPCameraGorribal
 * supplies the session tag. createEglContext needs both to register a native context and build a
 * window surface on the SSPEditorGLContext; destroyEglContext undoes this. attachEglContext makes
 * that surface current, and swapBuffers presents it, counts frames for getDisplayFrameCnt and
 * fires onDisplayEnd. Live video, audio and AEC diagnosis results are forwarded to whichever
 * callbacks are set, and many methods first offer the call to the static perfEntry hook, returning
 * early when it handles it.
 */
package com.dalveren.sz.sargeras.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sargeras.render.SSPEditorGLContext;
import com.dalveren.sz.sargeras.utils.FeatureSwitch;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sspcamera.SSPCameraAECDiagnosisResult;
import com.dalveren.sz.sspcamera.SSPCameraAudioFrame;
import com.dalveren.sz.sspcamera.SSPCameraFrame;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class SSPCameraDisplayContext {
    private static final String TAG = "SSPCameraDisplayContext";
    public static IAFz3z perfEntry;

    /**
     * Either a Surface or a SurfaceTexture, since setDisplaySurface rejects anything else. It is
     * null until set and again after resetDisplaySurface, and it is guarded by this together with
     * the width and height.
     */
    private Object mDisplaySurface = null;
    private int mDisplayWidth = 0;
    private int mDisplayHeight = 0;
    private SSPEditorGLContext mGLContext = null;
    /**
     * Captured from the EGL context current on the thread that calls callbackLiveStreamingInit. It
     * is kept so that a live-streaming callback registered later still receives
     * onLiveStreamingInit.
     */
    private EGLContext mLiveStreamingEGLContext = null;
    /**
     * Id returned by SSPEditorGLContext.newNativeContext; 0 means none is registered, which
     * destroyEglContext checks before deleting.
     */
    private long mNativeEglContextId = 0;
    private SSPCameraGorribal mGorribal;
    /**
     * Copied from the Gorribal in setSSPCameraGorribal; createEglContext and destroyEglContext
     * will not touch the native context while it is null or empty.
     */
    private String mSessionTag;
    /**
     * swapBuffers increments it, and getDisplayFrameCnt reads and clears it in one atomic step, so
     * no swap is lost between the two.
     */
    private final AtomicInteger mRenderFrameCnt = new AtomicInteger(0);

    private SSPCameraLiveStreamingCallback mLiveStreamingCallback = null;
    private SSPCameraAudioStreamingCallback mAudioStreamingCallback = null;
    private SSPCameraDisplayCallback mDisplayCallback = null;

    @Keep
    public interface SSPCameraDisplayCallback {
        /**
         * A default no-op, so implementers need only handle onDisplayEnd; it is invoked after each
         * forwarded live-streaming frame.
         */
        default void onStreamingCallback() {
        }
        void onDisplayEnd();
    }

    @Keep
    public interface SSPCameraLiveStreamingCallback {
        void onLiveStreamingInit(EGLContext eglContext);
        void onLiveStreamingCallback(SSPCameraFrame sspCameraFrame);
    }

    @Keep
    public interface SSPCameraAudioStreamingCallback {
        void onAudioStreamingCallback(SSPCameraAudioFrame sspCameraAudioFrame);

        void onAudioStreamingDiagnosis(HashMap<Integer, SSPCameraAECDiagnosisResult> aecDiagnosisResult);
    }

    public SSPCameraDisplayContext() {
        // Created eagerly, so createEglContext, attachEglContext and swapBuffers have a context to
        // work on.
        mGLContext = new SSPEditorGLContext();
    }

    public void callbackLiveStreamingInit() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], void.class);
            return;
        }
        // Reads the calling thread's current EGL context. EGL_NO_CONTEXT is treated like null: the
        // stored context is cleared and no callback fires.
        mLiveStreamingEGLContext = EGL14.eglGetCurrentContext();
        if (mLiveStreamingEGLContext == null || mLiveStreamingEGLContext.equals(EGL14.EGL_NO_CONTEXT)) {
            mLiveStreamingEGLContext = null;
            SSPEditorLogger.e(TAG, "callbackLiveStreamingInit eglContext is null");
            return;
        }
        SSPEditorLogger.i(TAG, "callbackLiveStreamingInit eglContext is " + mLiveStreamingEGLContext + ", nativeHandle " + mLiveStreamingEGLContext.getNativeHandle());
        if (mLiveStreamingCallback != null) {
            SSPEditorLogger.i(TAG, "callbackLiveStreamingInit onLiveStreamingInit eglContext");
            mLiveStreamingCallback.onLiveStreamingInit(mLiveStreamingEGLContext);
        } else {
            SSPEditorLogger.i(TAG, "callbackLiveStreamingInit mLiveStreamingCallback is null!");
        }
    }

    public void callbackLiveStreamingFrame(SSPCameraFrame sspCameraFrame) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{sspCameraFrame}, this, perfEntry, false, 4,
                new Class[]{SSPCameraFrame.class}, void.class)[0]) {
            return;
        }
        if (mLiveStreamingCallback != null) {
            // The live-stream callback receives the frame first; the display callback is then
            // notified without it.
            mLiveStreamingCallback.onLiveStreamingCallback(sspCameraFrame);
        }
        if (mDisplayCallback != null) {
            mDisplayCallback.onStreamingCallback();
        }
    }

    public void callbackAudioStreamingFrame(SSPCameraAudioFrame sspCameraAudioFrame) {
        if (ShPerfA.perf(new Object[]{sspCameraAudioFrame}, this, perfEntry, false, 3,
                new Class[]{SSPCameraAudioFrame.class}, void.class).on) {
            return;
        }
        if (mAudioStreamingCallback != null) {
            mAudioStreamingCallback.onAudioStreamingCallback(sspCameraAudioFrame);
        }
    }

    public void callbackAudioStreamingDiagnosis(HashMap<Integer, SSPCameraAECDiagnosisResult> aecDiagnosisResult) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{aecDiagnosisResult}, this, perfEntry, false, 2,
                new Class[]{HashMap.class}, void.class)) {
            ShPerfC.perf(new Object[]{aecDiagnosisResult}, this, perfEntry, false, 2, new Class[]{HashMap.class},
                    void.class);
            return;
        }
        if (mAudioStreamingCallback != null) {
            mAudioStreamingCallback.onAudioStreamingDiagnosis(aecDiagnosisResult);
        }
    }

    public void attachEglContext() {
        if (perfEntry != null
                && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) {
            return;
        }
        if (mGLContext != null) {
            // A failure to make the surface current is only logged; the caller is not told.
            if (!mGLContext.makeWindowSurfaceCurrent()) {
                SSPEditorLogger.e(TAG, "attachEglContext failed!");
            }
        }
    }

    public void detachEglContext() {
    }

    public boolean createEglContext() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }
        // Locked so that the surface and size cannot be swapped by setDisplaySurface or
        // resetDisplaySurface between the checks and their use.
        synchronized (this) {
            if (mGLContext == null || mDisplaySurface == null) {
                SSPEditorLogger.e(TAG, "mGLContext or  mDisplaySurface is null");
                return false;
            }

            if (!FeatureSwitch.isEnabled("Sargeras")) {
                SSPEditorLogger.e(TAG, "createEglContext so unloaded!");
                return false;
            }
            if (mSessionTag == null || mSessionTag.isEmpty()) {
                SSPEditorLogger.e(TAG, "createEglContext new native context failed, Gorribal or session is null!");
                return false;
            }

            // The native context is registered before the Surface validity check, so an invalid
            // Surface still leaves mNativeEglContextId set for destroyEglContext to delete.
            mNativeEglContextId = SSPEditorGLContext.newNativeContext(mSessionTag);
            // start receives whatever EGL context is current on the calling thread.
            mGLContext.start(EGL14.eglGetCurrentContext());
            // Only a Surface can be checked for validity here; a SurfaceTexture goes straight to
            // createWindowSurface.
            if (mDisplaySurface instanceof Surface && !((Surface) mDisplaySurface).isValid()) {
                SSPEditorLogger.e(TAG, "createEglContext Surface is not valid");
                return false;
            }
            return mGLContext.createWindowSurface(mDisplaySurface);

        }
    }

    public void destroyEglContext() {
        if (perfEntry != null
                && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], void.class)[0]) {
            return;
        }
        synchronized (this) {
            if (mGLContext != null) {
                mGLContext.finish();
            }
            // Deletion uses the same session tag that created the context; the id is zeroed so
            // that a second call only logs.
            if (mNativeEglContextId != 0 && mSessionTag != null && !mSessionTag.isEmpty()) {
                SSPEditorGLContext.deleteNativeContext(mSessionTag, mNativeEglContextId);
                mNativeEglContextId = 0;
            } else {
                SSPEditorLogger.e(TAG, "destroyEglContext native context failed, Gorribal or session is null!");
            }
        }
    }

    public int displayWidth() {
        synchronized (this) {
            return mDisplayWidth;
        }
    }

    public int displayHeight() {
        synchronized (this) {
            return mDisplayHeight;
        }
    }

    /**
     * Clears only the stored surface and size; the GL window surface built from it is left alone.
     */
    public void resetDisplaySurface() {
        synchronized (this) {
            mDisplaySurface = null;
            mDisplayWidth = 0;
            mDisplayHeight = 0;
        }
    }

    public void setDisplaySurface(Object surfaceObj, int width, int height) {
        if (perfEntry != null) {
            if ((Boolean) ShPerfB.perf(new Object[]{surfaceObj, width, height}, this, perfEntry, false, 16,
                    new Class[]{Object.class, int.class, int.class}, void.class)[0]) {
                return;
            }
        }
        // Anything other than a Surface or SurfaceTexture is ignored, and the previous surface is
        // kept.
        if ((surfaceObj instanceof Surface) || (surfaceObj instanceof SurfaceTexture)) {
            synchronized (this) {
                mDisplaySurface = surfaceObj;
                mDisplayWidth = width;
                mDisplayHeight = height;
                SSPEditorLogger.i(TAG, String.format(Locale.US, "SSPCameraDisplayContext::setDisplaySurface, width = %d, height = %d", mDisplayWidth, mDisplayHeight));
                // The preview size is pushed only when a Gorribal is set and both dimensions are
                // positive. For example, 1080x1920 is forwarded while 0x0 only logs; the surface
                // and size are stored in either case.
                if (mGorribal != null && width > 0 && height > 0) {
                    mGorribal.setPreviewSize(width, height);
                } else {
                    SSPEditorLogger.i(TAG, "SSPCameraDisplayContext::setDisplaySurface, mGorribal.setPreviewSize failed, mGorribal or width height is 0");
                }
            }
        } else {
            SSPEditorLogger.e(TAG, "SSPCameraDisplayContext::setDisplaySurface, displaySurface is not Surface or SurfaceTexture");
        }
    }

    public void setSSPCameraGorribal(SSPCameraGorribal sspCameraGorribal) {
        if (ShPerfA.perf(new Object[]{sspCameraGorribal}, this, perfEntry, false, 18,
                new Class[]{SSPCameraGorribal.class}, void.class).on) {
            return;
        }
        // Passing null clears mGorribal but keeps the previous session tag.
        mGorribal = sspCameraGorribal;
        if (mGorribal != null) {
            mSessionTag = mGorribal.getSessionTag();
        }
    }

    public void swapBuffers() {
        if (perfEntry != null
                && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 19, new Class[0], void.class)[0]) {
            return;
        }
        if (mGLContext != null) {
            // A failed swap is logged but is still counted and still reported through
            // onDisplayEnd.
            int ret = mGLContext.swap();
            if (ret != EGL14.EGL_SUCCESS) {
                SSPEditorLogger.e(TAG, "swapBuffers failed: " + ret);
            }
            this.mRenderFrameCnt.getAndIncrement();
            if (mDisplayCallback != null) {
                mDisplayCallback.onDisplayEnd();
            }
        }
    }

    public int getDisplayFrameCnt() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], int.class);
        }
        // Reading resets the counter, so each call returns the swaps since the previous call. For
        // example, three swaps then a call gives 3, and an immediate second call gives 0.
        int count = this.mRenderFrameCnt.getAndSet(0);
        return count;
    }

    public SSPEditorGLContext getSSPEditorGLContext() {
        return mGLContext;
    }

    public void setLiveStreamingCallback(SSPCameraLiveStreamingCallback callback) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{callback}, this, perfEntry, false, 17,
                new Class[]{SSPCameraLiveStreamingCallback.class}, void.class)) {
            ShPerfC.perf(new Object[]{callback}, this, perfEntry, false, 17,
                    new Class[]{SSPCameraLiveStreamingCallback.class}, void.class);
            return;
        }
        // If the live-stream EGL context was already captured, the new callback is initialised at
        // once, so it does not matter whether it is registered before or after
        // callbackLiveStreamingInit.
        mLiveStreamingCallback = callback;
        if (mLiveStreamingEGLContext != null && mLiveStreamingCallback != null) {
            SSPEditorLogger.i(TAG, "setLiveStreamingCallback onLiveStreamingInit eglContext");
            mLiveStreamingCallback.onLiveStreamingInit(mLiveStreamingEGLContext);
        }
    }

    public void setAudioStreamingCallback(SSPCameraAudioStreamingCallback callback) {
        // Not routed through perfEntry; null stops both audio-frame and diagnosis forwarding.
        mAudioStreamingCallback = callback;
    }

    public void setDisplayCallback(SSPCameraDisplayCallback callback) {
        mDisplayCallback = callback;
    }
}
