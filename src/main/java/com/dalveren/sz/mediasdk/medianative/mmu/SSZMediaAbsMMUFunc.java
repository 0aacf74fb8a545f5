package com.dalveren.sz.mediasdk.medianative.mmu;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Base of the MMU algorithm wrappers (face detection, face swap, head and human segmentation).
 * The MMU native library is loaded once; isAvailable tells a wrapper whether its natives can be
 * called, and only then is its native side set up.
 */
public abstract class SSZMediaAbsMMUFunc {
    private static final String TAG = "SSZMediaAbsMMUFunc";
    private static final String LIBRARY = "mmu_sdk";
    private static Boolean sLoaded;

    protected boolean isAvailable;

    protected SSZMediaAbsMMUFunc() {
        isAvailable = loadLibrary();
        if (isAvailable) {
            setUp();
        }
    }

    private static synchronized boolean loadLibrary() {
        if (sLoaded == null) {
            try {
                System.loadLibrary(LIBRARY);
                sLoaded = true;
            } catch (Throwable e) {
                Logger2.error(TAG, "load " + LIBRARY + " failed: " + e.getMessage());
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    public static boolean isLibraryLoaded() {
        return loadLibrary();
    }

    public abstract void setUp();

    public abstract void releaseSelf();
}
