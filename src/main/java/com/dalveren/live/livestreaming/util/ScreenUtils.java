package com.dalveren.live.livestreaming.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes measured against the screen. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** A width, no wider than the screen. */
    public static int scaledWidth(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(width, metrics.widthPixels);
    }

    /** A height, no taller than the screen. */
    public static int scaledHeight(Context context, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(height, metrics.heightPixels);
    }

    /** The screen's width in pixels, or the default without a context. */
    public static int getScreenWidth(Context context, int defaultWidth) {
        if (context == null) {
            return defaultWidth;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
