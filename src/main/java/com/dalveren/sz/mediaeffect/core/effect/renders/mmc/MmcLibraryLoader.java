package com.dalveren.sz.mediaeffect.core.effect.renders.mmc;

/**
 * Loads the MMC SDK's native library, which the effect renders need. When it can't be loaded the
 * effects stay off.
 */
public final class MmcLibraryLoader {
    private static final String LIBRARY = "mmcplayersdk";
    private static volatile boolean sLoaded;

    private MmcLibraryLoader() {
    }

    public static boolean isLibraryLoaded() {
        return sLoaded;
    }

    public static synchronized boolean loadLibrary() {
        if (!sLoaded) {
            try {
                System.loadLibrary(LIBRARY);
                sLoaded = true;
            } catch (Throwable ignored) {
                // The library is not on this device.
            }
        }
        return sLoaded;
    }
}
