package com.garena.android.appkit.tools;

import me.lwn.library.globalcontext.a;

/**
 * Stand-in for the appkit's resource helper (no registry serves the appkit): the running
 * application's strings, colours and dimensions by id.
 */
public final class StringTools {
    private StringTools() {
    }

    public static String getString(int id) {
        return a.a().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return a.a().getString(id, formatArgs);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static android.graphics.drawable.Drawable getDrawable(int id) {
        return a.a().getDrawable(id);
    }

    public static String string(int id) {
        return getString(id);
    }

    public static int color(int id) {
        return getColor(id);
    }

    public static int getColor(int id) {
        return a.a().getColor(id);
    }

    public static float getDimension(int id) {
        return a.a().getResources().getDimension(id);
    }
}
