package com.dalveren.sz.sargeras.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the Sargeras engine's native library. Callers ask it before every native call; when the
 * library cannot be loaded the engines stay inert and answer their fallbacks. The set of loaded
 * libraries is guarded by the NativeLoadLock class.
 */
public final class SargerasNativeLoader {
    private static final String TAG = "SargerasNativeLoader";
    private static final String SARGERAS = "Sargeras";
    private static final String LIBRARY = "sargeras";

    public static final NativeLoadLock lock = new NativeLoadLock();
    public static final Set<String> loadedLibraries = new HashSet<>();

    private static boolean sTried;

    private SargerasNativeLoader() {
    }

    /** Attempts the load and answers whether the library is loaded. */
    public static boolean loadNative() {
        synchronized (NativeLoadLock.class) {
            sTried = true;
            if (!loadedLibraries.contains(SARGERAS)) {
                try {
                    System.loadLibrary(LIBRARY);
                    loadedLibraries.add(SARGERAS);
                } catch (Throwable e) {
                    SSPEditorLogger.e(TAG, "load " + LIBRARY + " failed: " + e.getMessage());
                }
            }
            return loadedLibraries.contains(SARGERAS);
        }
    }

    /** Loads the library on the first question, then answers from the loaded set. */
    public static boolean isNativeLoaded() {
        synchronized (NativeLoadLock.class) {
            if (!sTried) {
                return loadNative();
            }
            return loadedLibraries.contains(SARGERAS);
        }
    }

    public static boolean isLoaded() {
        return isNativeLoaded();
    }
}
