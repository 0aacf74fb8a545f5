package com.garena.android.appkit.tools;

import me.lwn.library.globalcontext.a;

/**
 * Stand-in for the appkit's resource reader (no registry serves the appkit): the running
 * application's strings by id, plain or formatted.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(int id) {
        return a.a().getString(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return a.a().getString(id, args);
    }
}
