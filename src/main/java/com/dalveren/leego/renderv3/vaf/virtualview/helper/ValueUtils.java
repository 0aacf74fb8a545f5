/*
 * Keeps the screen width, height and density in static fields that init overrides, falling back to
 * the system display metrics while a field is not positive. Also parses angle strings into
 * degrees.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size and density as the view factory last set them (else the system's), and unit conversions. */
public final class ValueUtils {
    /**
     * -1 marks unset; any value not above zero, including one passed to init, makes the getters
     * fall back to the system metrics.
     */
    private static float density = -1;
    private static int screenWidth = -1;
    private static int screenHeight = -1;

    private ValueUtils() {
    }

    public static void init(float density, int width, int height) {
        ValueUtils.density = density;
        ValueUtils.screenWidth = width;
        ValueUtils.screenHeight = height;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : metrics().heightPixels;
    }

    public static float px2dpInFloat(float px) {
        float d = density > 0 ? density : metrics().density;
        return px / d;
    }

    /** "90deg" or "90" gives 90; "1.5rad" is turned into degrees; anything else gives 0. */
    public static float parseDegree(String value) {
        if (value == null) {
            return 0f;
        }
        String v = value.trim();
        try {
            if (v.endsWith("deg")) {
                return Float.parseFloat(v.substring(0, v.length() - 3).trim());
            }
            if (v.endsWith("rad")) {
                // For example "3.14159rad" gives about 180; the number is parsed as a double
                // before conversion.
                return (float) Math.toDegrees(Double.parseDouble(v.substring(0, v.length() - 3).trim()));
            }
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
