/*
 * Wraps a native human segmentation engine that writes a mask into a caller's ByteBuffer and fills
 * a SSZMediaHumanLocation for an image, a video frame or a Bitmap. setModelPath loads the model
 * with the static FULL_PIC_SIZE flag and records native success in hasInitSuccess. releaseSelf,
 * under a class-wide lock, and finalize free the native side and clear that flag. Segmentation,
 * mask size and model loading return false or 0 without native calls when the inherited
 * isAvailable flag is off. setUp, reset and releaseSelf call native code regardless. Byte-array
 * frames share one helper whose forVideo flag splits the image and video entry points.
 */
package com.dalveren.sz.mediasdk.medianative.mmu;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.medianative.base.SSZMediaHumanLocation;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.nio.ByteBuffer;

@Keep
public class SSZMediaNativeHumanSegment extends SSZMediaAbsMMUFunc {
    public static final String TAG = "SSZMediaNativeHumanSegment";
    // Handle of the native instance, maintained by the native code
    private long mNativeContext;
    private boolean hasInitSuccess = false;
    /**
     * Shared by all instances and read only in setModelPath, so it must be set before the model
     * loads to change the output size mode.
     */
    public static boolean FULL_PIC_SIZE = false;

    public SSZMediaNativeHumanSegment() {
    }


    public int getMaskSize() {
        if (!isAvailable) {
            return 0;
        }
        return nativeGetMaskSize();
    }

    private boolean humanSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHumanLocation location, boolean forVideo) {
        // Unlike the head segmenter, a null location is not checked here and is passed straight to
        // native code.
        if (!isAvailable) {
            return false;
        }
        return nativeProcess(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, forVideo);
    }

    private boolean humanSegmentByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHumanLocation location) {
        if (!isAvailable) {
            return false;
        }
        return nativeProcessByBitmap(bitmap, bitmapOrientation, scaledWidth, scaledHeight, byteBuffer, location);
    }

    @Override
    public void releaseSelf() {
        // The lock is the class object, so releases across all instances are serialised.
        synchronized (SSZMediaNativeHumanSegment.class) {
            releaseInternal();
        }
    }

    public void reset() {
        // No isAvailable check: the native reset is called even when other calls would be skipped.
        nativeReset();
    }

    private void releaseInternal() {
        nativeRelease();
        this.hasInitSuccess = false;
        // The message is logged after nativeRelease has returned.
        Logger2.log(TAG, "prepare release SSZMediaNativeHumanSegment");
    }

    @Override
    public void setUp() {
        nativeSetUp();
    }

    public boolean isInit() {
        return this.hasInitSuccess;
    }

    public int setModelPath(String modelPath) {
        if (!isAvailable) {
            // Returns 0 without loading and leaves hasInitSuccess as it was, so isInit, not this
            // 0, shows whether a model is loaded.
            return 0;
        }
        Logger2.log(TAG, " SSZMediaNativeHumanSegment output full pic size mode = " + FULL_PIC_SIZE);
        int status = nativeSetModelPath(modelPath, FULL_PIC_SIZE);
        this.hasInitSuccess = status == 0;
        return status;
    }

    @Override
    public void finalize() throws Throwable {
        // Called by the collector. The native release is skipped when isAvailable is off.
        // hasInitSuccess is cleared only if nativeRelease returns normally, and super.finalize
        // runs in finally either way.
        try {
            if (isAvailable) {
                nativeRelease();
            }
            this.hasInitSuccess = false;
        } finally {
            super.finalize();
        }
    }

    public boolean imageSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHumanLocation location) {
        return humanSegment(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, false);
    }

    public boolean imageSegmentByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHumanLocation location) {
        // The Bitmap path takes scaled dimensions in place of a mask ratio and has no forVideo
        // switch.
        return humanSegmentByBitmap(bitmap, bitmapOrientation, scaledWidth, scaledHeight, byteBuffer, location);
    }

    public boolean videoSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHumanLocation location) {
        return humanSegment(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, true);
    }

    private native int nativeGetMaskSize();

    private native boolean nativeProcess(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHumanLocation location, boolean forVideo);

    private native boolean nativeProcessByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHumanLocation location);

    private native void nativeRelease();

    private native void nativeReset();

    private native int nativeSetModelPath(String path, boolean fullPicSize);

    private native void nativeSetUp();
}
