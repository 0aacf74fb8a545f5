/*
 * Wraps a native head segmentation engine that writes a mask into a caller's ByteBuffer and fills
 * a SSZMediaHeadLocation for an image, a video frame or a Bitmap. Most calls into native code are
 * skipped when the inherited isAvailable flag is off, and they return 0 or false instead. setUp
 * and releaseSelf call native code without that check. The model is loaded by setModelPath, which
 * passes the static FULL_PIC_SIZE flag and records success in hasInitSuccess. releaseSelf and
 * finalize free the native side and clear that flag. Byte-array frames go through one private
 * helper whose forVideo argument separates the image and video entry points.
 */
package com.dalveren.sz.mediasdk.medianative.mmu;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.medianative.base.SSZMediaHeadLocation;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.nio.ByteBuffer;

@Keep
public class SSZMediaNativeHeadSegment extends SSZMediaAbsMMUFunc {
    public static final String TAG = "SSZMediaNativeHeadSegment";
    // Handle of the native instance, maintained by the native code
    private long mNativeContext;
    /**
     * True only after a setModelPath call whose native status was 0; isInit reports it.
     */
    private boolean hasInitSuccess = false;
    /**
     * Static, so it applies to every instance, and it is read only inside setModelPath; it must be
     * set before the model loads to take effect.
     */
    public static boolean FULL_PIC_SIZE = false;

    public SSZMediaNativeHeadSegment() {
    }


    public int getMaskSize() {
        // Returns 0 instead of a size when native code is unavailable.
        if (!isAvailable) {
            return 0;
        }
        return nativeGetMaskSize();
    }

    private boolean headSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHeadLocation location, boolean forVideo) {
        // A null location is rejected here, so native code never receives one on this path.
        if (!isAvailable || location == null) {
            return false;
        }
        return nativeProcess(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, forVideo);
    }

    @Override
    public void releaseSelf() {
        // Locks the class object, not the instance, so releases of all head segmenters run one at
        // a time.
        synchronized (SSZMediaNativeHeadSegment.class) {
            releaseInternal();
        }
    }

    public void reset() {
        // No native reset is attempted when isAvailable is off.
        if (isAvailable) {
            nativeReset();
        }
    }

    private void releaseInternal() {
        // There is no init guard here: native release runs on every call, whether or not a model
        // was loaded.
        nativeRelease();
        this.hasInitSuccess = false;
        Logger2.log(TAG, "released SSZMediaNativeHeadSegment");
    }

    @Override
    public void setUp() {
        nativeSetUp();
    }

    public boolean isInit() {
        return this.hasInitSuccess;
    }

    public int setModelPath(String modelPath) {
        // Returns 0 without loading and leaves hasInitSuccess as it was, so isInit, not this 0,
        // shows whether a model is loaded.
        if (!isAvailable) {
            return 0;
        }
        Logger2.log(TAG, " SSZMediaNativeHeadSegment output full size mode " + FULL_PIC_SIZE);
        int status = nativeSetModelPath(modelPath, FULL_PIC_SIZE);
        this.hasInitSuccess = status == 0;
        return status;
    }

    @Override
    public void finalize() throws Throwable {
        // Runs when the collector finalises the object. The native release is skipped if
        // isAvailable is off. hasInitSuccess is cleared only if nativeRelease returns normally,
        // while super.finalize runs in finally either way.
        try {
            if (isAvailable) {
                nativeRelease();
            }
            this.hasInitSuccess = false;
        } finally {
            super.finalize();
        }
    }

    public int setErodeLevel(float level) {
        // The erode and feather setters both return 0 without a native call when unavailable.
        if (!isAvailable) {
            return 0;
        }
        return nativeSetErodeLevel(level);
    }

    public int setFeatherLevel(float level) {
        if (!isAvailable) {
            return 0;
        }
        return nativeSetFeatherLevel(level);
    }

    public boolean imageHeadSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHeadLocation location) {
        // Same native path as videoHeadSegment, differing only in forVideo being false.
        return headSegment(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, false);
    }

    public boolean imageHeadSegmentByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHeadLocation location) {
        // The Bitmap path takes scaled dimensions instead of a mask ratio and has no image or
        // video switch.
        return headSegmentByBitmap(bitmap, bitmapOrientation, scaledWidth, scaledHeight, byteBuffer, location);
    }

    private boolean headSegmentByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHeadLocation location) {
        if (!isAvailable || location == null) {
            return false;
        }
        return nativeProcessByBitmap(bitmap, bitmapOrientation, scaledWidth, scaledHeight, byteBuffer, location);
    }

    public boolean videoHeadSegment(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHeadLocation location) {
        return headSegment(frameBytes, frameWidth, frameHeight, rotation, maskRatio, byteBuffer, location, true);
    }

    private native int nativeGetMaskSize();

    private native boolean nativeProcess(byte[] frameBytes, int frameWidth, int frameHeight, int rotation, int maskRatio, ByteBuffer byteBuffer, SSZMediaHeadLocation location, boolean forVideo);

    private native boolean nativeProcessByBitmap(Bitmap bitmap, int bitmapOrientation, int scaledWidth, int scaledHeight, ByteBuffer byteBuffer, SSZMediaHeadLocation location);

    private native void nativeRelease();

    private native void nativeReset();

    private native int nativeSetErodeLevel(float erodeLevel);

    private native int nativeSetFeatherLevel(float featherLevel);

    private native int nativeSetModelPath(String path, boolean fullPicSize);

    private native void nativeSetUp();
}
