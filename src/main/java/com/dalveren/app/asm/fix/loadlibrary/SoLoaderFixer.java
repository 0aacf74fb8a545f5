package com.dalveren.app.asm.fix.loadlibrary;

/**
 * Second way of loading a native library after System.loadLibrary failed; off, so the first
 * failure stands.
 */
public class SoLoaderFixer {

    public static boolean isFallbackEnabled() {
        return false;
    }

    public static void loadFallback(String soId) {
        System.loadLibrary(soId);
    }
}
