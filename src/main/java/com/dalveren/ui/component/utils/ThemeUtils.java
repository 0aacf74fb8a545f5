package com.dalveren.ui.component.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads the design components' values from the current theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The theme's drawable for attr, or null when the theme does not set it.
     */
    public static Drawable getDrawableAttr(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * The theme's colour for attr, or 0 when the theme does not set it.
     */
    public static int getColorAttr(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * The theme's primary colour.
     */
    public static int getThemeColor(Context context) {
        return getColorAttr(context, androidx.appcompat.R.attr.colorPrimary);
    }
}
