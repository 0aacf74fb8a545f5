package com.dalveren.sz.sargeras.utils;

/**
 * Loads the Sargeras engine's native library once. Callers ask it before every native call; when
 * the library cannot be loaded the engines stay inert and answer their fallbacks.
 */
public final class SargerasNativeLoader {
    private static final String TAG = "SargerasNativeLoader";
    private static final String LIBRARY = "sargeras";

    private static Boolean sLoaded;

    private SargerasNativeLoader() {
    }

    public static synchronized boolean isNativeLoaded() {
        if (sLoaded == null) {
            try {
                System.loadLibrary(LIBRARY);
                sLoaded = true;
            } catch (Throwable e) {
                SSPEditorLogger.e(TAG, "load " + LIBRARY + " failed: " + e.getMessage());
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    public static boolean isLoaded() {
        return isNativeLoaded();
    }
}
