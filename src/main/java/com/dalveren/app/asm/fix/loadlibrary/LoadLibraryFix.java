package com.dalveren.app.asm.fix.loadlibrary;

/** The native-library load fallback as the encoder libraries call it (SoLoadFixHelper). */
public final class LoadLibraryFix {
    private LoadLibraryFix() {
    }

    public static boolean isEnabled() {
        return SoLoadFixHelper.isFixEnabled();
    }

    public static void loadLibrary(String name) {
        SoLoadFixHelper.loadLibrary(name);
    }
}
