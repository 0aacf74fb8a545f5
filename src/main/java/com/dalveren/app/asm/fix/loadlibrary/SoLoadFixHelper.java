package com.dalveren.app.asm.fix.loadlibrary;

import android.app.Application;

import java.io.File;

/**
 * The fallback that build-time instrumentation gives System.loadLibrary: load the library by its
 * full path from the app's native library folder. It is switched off unless enabled.
 */
public final class SoLoadFixHelper {
    private static volatile boolean sEnabled;

    private SoLoadFixHelper() {
    }

    public static boolean isFixEnabled() {
        return sEnabled;
    }

    public static void loadLibrary(String name) {
        Application app = me.lwn.library.globalcontext.a.a();
        System.load(new File(app.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name)).getAbsolutePath());
    }
}
