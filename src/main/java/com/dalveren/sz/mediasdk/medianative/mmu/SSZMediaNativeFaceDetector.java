/*
 * Wraps a native face detector that loads a model from a file path and counts the faces in a
 * Bitmap. setModelPath marks the instance initialised only when the native load returns 0.
 * releaseSelf frees the native side only while that flag is set, then clears it. Each detection
 * writes into one output object kept for the life of the instance, and the face count is read back
 * from that object.
 */
package com.dalveren.sz.mediasdk.medianative.mmu;

import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.medianative.data.SSZMediaFaceDetectOutputInfo;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

public class SSZMediaNativeFaceDetector extends SSZMediaAbsMMUFunc {
    private static final String TAG = "SSZMediaNativeFaceDetector";
    // Handle of the native instance, maintained by the native code
    private long mNativeContext;
    /**
     * True only after a setModelPath call whose native status was 0; releaseInternal checks it
     * before freeing native code.
     */
    private boolean isInit = false;
    /**
     * Reused by every detection call: the native code fills it in place and the count is read from
     * it afterwards.
     */
    private SSZMediaFaceDetectOutputInfo faceDetectOutputInfo = new SSZMediaFaceDetectOutputInfo();

    public SSZMediaNativeFaceDetector() {
    }


    @Override
    public void releaseSelf() {
        releaseInternal();
    }

    private void releaseInternal() {
        // A second release returns here because isInit was already cleared, and so does a release
        // when no model ever loaded.
        if (!isInit) {
            return;
        }
        Logger2.log(TAG, " release native face detector");
        nativeRelease();
        isInit = false;
    }

    @Override
    public void setUp() {
        nativeSetUp();
    }

    public boolean isInit() {
        return this.isInit;
    }

    public int setModelPath(String modelPath) {
        int ret = nativeSetModelPath(modelPath);
        Logger2.log(TAG, " setModelPath: path = " + modelPath + " ret = " + ret);
        // Any non-zero status clears the flag, even if an earlier load had succeeded.
        this.isInit = ret == 0;
        return ret;
    }

    public int detectFrameByBitmap(final Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, int detectMode) {
        if (isAvailable) {
            final int status = nativeFaceDetectByBitmap(bitmap, bitmapOrientation, scaledWidth, scaledHeight, detectMode, faceDetectOutputInfo);
            Logger2.log(TAG, " detectFrame: ret = " + faceDetectOutputInfo.getFaceNum() + " status = " + status);
            // A failed native call reports 0 faces instead of the count held in the output object.
            if (status != 0) {
                return 0;
            }
        }
        // When isAvailable is false no detection runs, and this returns the count left in the
        // output object by an earlier call.
        return faceDetectOutputInfo.getFaceNum();
    }

    private native int nativeFaceDetectByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, int detectMode, SSZMediaFaceDetectOutputInfo outPutInfo);

    private native int nativeSetModelPath(String modelPath);

    private native void nativeRelease();

    private native void nativeSetUp();
}
