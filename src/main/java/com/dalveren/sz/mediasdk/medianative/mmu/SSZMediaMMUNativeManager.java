package com.dalveren.sz.mediasdk.medianative.mmu;

/**
 * Holds one instance of each MMU algorithm wrapper for the process, made on first use.
 */
public class SSZMediaMMUNativeManager {
    private static final SSZMediaMMUNativeManager INSTANCE = new SSZMediaMMUNativeManager();

    private SSZMediaNativeHumanSegment nativeHumanSegment;
    private SSZMediaNativeHeadSegment nativeHeadSegment;

    private SSZMediaMMUNativeManager() {
    }

    public static SSZMediaMMUNativeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the MMU algorithms can run: their native library loads.
     */
    public static boolean isMMUEnabled() {
        return SSZMediaAbsMMUFunc.isLibraryLoaded();
    }

    public synchronized SSZMediaNativeHumanSegment getNativeHumanSegment() {
        if (nativeHumanSegment == null) {
            nativeHumanSegment = new SSZMediaNativeHumanSegment();
        }
        return nativeHumanSegment;
    }

    public synchronized SSZMediaNativeHeadSegment getNativeHeadSegment() {
        if (nativeHeadSegment == null) {
            nativeHeadSegment = new SSZMediaNativeHeadSegment();
        }
        return nativeHeadSegment;
    }
}
