package com.dalveren.sz.sspeditor;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.sz.sargeras.SargerasLibrary;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

/**
 * Wraps one native body-analysis instance. mNativeAddress is 0 whenever no instance exists, and
 * the native detect and delete calls are only made when it is non-zero.
 */
@Keep
public class SSPEditorBodyAnalysis {
    private static final String TAG = "SSPEditorBodyAnalysis";
    public static IAFz3z perfEntry;
    /**
     * Zero means the instance was never created or has been released. It is volatile so the
     * unlocked check in detectFrame sees a release made on another thread.
     */
    private volatile long mNativeAddress = 0;
    /**
     * Shared by detection and release, so the native instance is not deleted while a
     * nativeDetectFrame call is running.
     */
    private Object lock = new Object();

    // Paths of the detect and landmark model files.
    private String mBodyDetectModelPath = null;
    private String mBodyLandmarkModelPath = null;

    /**
     * SSPEditorBodyAnalysis Constructor.
     *
     * @param detectModelPath Path for detect model file.
     * @param landmarkModelPath Path for landmark model file.
     */
    public SSPEditorBodyAnalysis(
            @NonNull String detectModelPath,
            @NonNull String landmarkModelPath) {
        // Either early return leaves mNativeAddress at 0. After that, detectFrame returns null and
        // release does nothing.
        if (!SargerasLibrary.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
            return;
        }
        if (detectModelPath.isEmpty() || landmarkModelPath.isEmpty()) {
            SSPEditorLogger.e(TAG, "detectModelPath or landmarkModelPath is null");
            return;
        }

        // A result of 0 means creation failed. The object stays usable but inert.
        mNativeAddress = createNativeBodyAnalysis(detectModelPath, landmarkModelPath);
        SSPEditorLogger.i(TAG, "SSPEditorBodyAnalysis create " + (mNativeAddress == 0 ? "Fail" : "Success"));
    }

    /**
     * Detects a body in the given frame.
     *
     * @param inputBitmap Input bitmap.
     * @param orientation Rotation angle in degrees.
     * @param threshold Threshold passed to the native detection.
     * @return The result of body analysis, or null if the native instance is not created.
     */
    public SSPEditorBodyAnalysisResult detectFrame(Bitmap inputBitmap, int orientation, float threshold) {
        // When the hook reports the call as handled, its result is returned and the native path is
        // skipped.
        AFz2aModel model = ShPerfA.perf(new Object[]{inputBitmap, orientation, threshold}, this, perfEntry, false, 3, new Class[]{Bitmap.class, Integer.TYPE, Float.TYPE}, SSPEditorBodyAnalysisResult.class);
        if (model.on) {
            return (SSPEditorBodyAnalysisResult) model.result;
        }

        if (mNativeAddress == 0) {
            return null;
        }

        synchronized (lock) {
            if (mNativeAddress == 0) {
                return null;
            }
            int buffer_width = inputBitmap.getWidth();
            int buffer_height = inputBitmap.getHeight();

            // This only wraps values of 360 and above. For example, 450 becomes 90 and 360 becomes
            // 0, while -90 stays -90.
            int degree = orientation % 360;

            return nativeDetectFrame(mNativeAddress, inputBitmap, buffer_width, buffer_height, degree, threshold);
        }
    }

    /**
     * Releases the native instance if it has not been released yet.
     */
    @Override
    public void finalize() throws Throwable {
        IAFz3z perfEntry = this.perfEntry;
        if (perfEntry != null) {
            if (((Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], Void.TYPE)[0]).booleanValue()) {
                return;
            }
        }
        super.finalize();
        // This covers instances the caller never released. If release already ran, this call does
        // nothing.
        release();
    }

    /**
     * When you're finished using the BodyAnalysis, this method call is required.
     */
    public void release() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Void.TYPE).on) {
            return;
        }
        synchronized (lock) {
            // Zeroing after the delete makes any later release, including the one from finalize,
            // skip the native delete.
            if (mNativeAddress != 0) {
                deleteNativeBodyAnalysis(mNativeAddress);
                mNativeAddress = 0;
            }
        }
    }

    private native long createNativeBodyAnalysis(
            String lv_model_path, String lc_model_path);

    private native SSPEditorBodyAnalysisResult nativeDetectFrame(
            long nativeBodyAnalysisPointer,
            Bitmap inputBitmap,
            int width,
            int height,
            int degree,
            float threshold);

    private native void deleteNativeBodyAnalysis(long nativeBodyAnalysisPointer);
}
