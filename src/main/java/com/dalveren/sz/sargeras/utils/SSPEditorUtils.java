/*
 * Each method forwards one setting to its native function only while
 * SargerasNativeLoader.isNativeLoaded() is true, and that call tries the library load the first
 * time it is asked. Otherwise the call does nothing and returns nothing, so callers get no sign
 * that a setting was dropped.
 */
package com.dalveren.sz.sargeras.utils;

/**
 * Settings pushed to the Sargeras engine's native side; dropped while its library is not loaded.
 */
public final class SSPEditorUtils {

    private SSPEditorUtils() {
    }

    /**
     * The path is passed through unchanged.
     */
    public static void setMmcLibAbsolutePath(String path) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeSetMmcLibAbsolutePath(path);
        }
    }

    public static void cleanupImageCache() {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeCleanupImageCache();
        }
    }

    public static void setCacheSizeLimit(int cacheSizeLimit) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeSetCacheSizeLimit(cacheSizeLimit);
        }
    }

    public static void setDetectUseDoubleBuffer(boolean useDoubleBuffer) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            nativeSetDetectUseDoubleBuffer(useDoubleBuffer);
        }
    }

    /**
     * The native bindings are reached only through the gated methods above.
     */
    private static native void nativeSetMmcLibAbsolutePath(String path);

    private static native void nativeCleanupImageCache();

    private static native void nativeSetCacheSizeLimit(int cacheSizeLimit);

    private static native void nativeSetDetectUseDoubleBuffer(boolean useDoubleBuffer);
}
