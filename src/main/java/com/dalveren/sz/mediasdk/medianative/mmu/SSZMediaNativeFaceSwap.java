/*
 * Wraps a native face-swap module; the shown path checks whether the face in a Bitmap is frontal
 * and returns a result code. A model must be loaded through setModelPath, which marks the instance
 * initialised only on native status 0. releaseSelf frees the native side only while that flag is
 * set, then clears it. The check writes into one output object kept for the whole life of the
 * instance, and the code is read back from it after the native call.
 */
package com.dalveren.sz.mediasdk.medianative.mmu;

import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.medianative.data.SSZMediaCheckFaceFrontOutputInfo;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

public class SSZMediaNativeFaceSwap extends SSZMediaAbsMMUFunc {
    private static final String TAG = "SSZMediaNativeFaceSwap";
    // Handle of the native instance, maintained by the native code
    private long mNativeContext;
    /**
     * Set only by setModelPath on status 0 and cleared by releaseSelf, so repeated releases reach
     * nativeRelease at most once.
     */
    private boolean isInit = false;
    /**
     * Shared by all checks; the native call fills it in place.
     */
    private SSZMediaCheckFaceFrontOutputInfo checkFaceFrontOutputInfo = new SSZMediaCheckFaceFrontOutputInfo();

    @Override
    public void releaseSelf() {
        if (!isInit) {
            return;
        }
        Logger2.log(TAG, " release native faceSwap");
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
        // A failed load clears the flag even if an earlier load had succeeded.
        this.isInit = ret == 0;
        return ret;
    }

    public int checkFaceIsFrontByBitmap(final Bitmap bitmap, int bitmapOrientation, int checkStars, int width, int height) {
        if (isAvailable) {
            final int status = nativeCheckFaceFrontByBitmap(bitmap, bitmapOrientation, checkStars, width, height, checkFaceFrontOutputInfo);
            Logger2.log(TAG, " check Face Is Front: ret = " + checkFaceFrontOutputInfo.getCode() + " status = " + status);
            // On native failure this returns 0 instead of the code in the output object, so 0 can
            // also mean the call failed.
            if (status != 0) {
                return 0;
            }
        }
        // If isAvailable is false the native check is skipped, and the code already held in the
        // output object is returned.
        return checkFaceFrontOutputInfo.getCode();
    }

    private native int nativeSetModelPath(String modelPath);

    private native void nativeRelease();

    private native void nativeSetUp();

    private native int nativeCheckFaceFront(byte[] frameBytes, int width, int height, int bitmapOrientation, int checkStars, SSZMediaCheckFaceFrontOutputInfo checkFaceFrontOutputInfo);

    private native int nativeCheckFaceFrontByBitmap(Bitmap bitmap, int bitmapOrientation, int checkStars, int width, int height, SSZMediaCheckFaceFrontOutputInfo checkFaceFrontOutputInfo);
}
