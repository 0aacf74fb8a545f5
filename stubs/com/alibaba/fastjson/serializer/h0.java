package com.alibaba.fastjson.serializer;

import android.graphics.Color;

/**
 * Stand-in for an obfuscated helper class that no published library holds, written from its callers
 * in the media SDK's edit pages: w(color) writes a colour as "#AARRGGBB", D(text, fallback) reads one
 * back (the fallback when it can't be read), A(a, b, c) is true when any of the three is.
 */
public class h0 {
    public static String w(int color) {
        return String.format("#%08X", color);
    }

    public static int D(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static boolean A(boolean a, boolean b, boolean c) {
        return a || b || c;
    }
}
