package com.dalveren.app.asm.fix.loadlibrary;

/**
 * Stand-in for the obfuscated native-library load fallback of the build-time instrumentation:
 * a() tells whether the fallback is on, b(name) loads the library through it (SoLoadFixHelper).
 */
public final class c {
    public static boolean a() {
        return SoLoadFixHelper.isFixEnabled();
    }

    public static void b(String libName) {
        SoLoadFixHelper.loadLibrary(libName);
    }
}
