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

    /** The screen's width, or the fallback without a context. */
    public static int getScreenWidth(Context context, int fallback) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : fallback;
    }

    /** The screen's height, or the fallback without a context. */
    public static int getScreenHeight(Context context, int fallback) {
        return context != null ? getScreenHeight(context) : fallback;
    }

    public static int getScreenHeight(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }
}
