package com.dalveren.app.asm.fix.loadlibrary;

import android.app.Application;

import com.getkeepsafe.relinker.ReLinker;

/**
 * The second try at loading a native library that System.loadLibrary could not load: ReLinker
 * unpacks it from the installed package. Possible once the application is running.
 */
public final class SoLoadFallback {
    private SoLoadFallback() {
    }

    public static boolean isEnabled() {
        return me.lwn.library.globalcontext.a.a() != null;
    }

    public static void load(String libName) {
        Application app = me.lwn.library.globalcontext.a.a();
        ReLinker.loadLibrary(app, libName);
    }
}
