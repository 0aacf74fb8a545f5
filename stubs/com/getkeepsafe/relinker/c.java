// Stand-in: obfuscated helper beside ReLinker (no class of this name in the published relinker):
// c.b() gives the loader, whose b(context, name) loads a native library through ReLinker.
package com.getkeepsafe.relinker;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    public static c b() {
        return INSTANCE;
    }

    public void b(Context context, String library) {
        ReLinker.loadLibrary(context, library);
    }
}
