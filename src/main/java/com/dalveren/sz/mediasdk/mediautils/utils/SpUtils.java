/*
 * Reads and writes booleans and strings in one private preferences file, which each call opens
 * again from the caller's context. Writes use apply, so they go to disk in the background while a
 * read just after already sees the new value.
 */
package com.dalveren.sz.mediasdk.mediautils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The media SDK's own preferences. */
public final class SpUtils {
    private static final String NAME = "media_sdk_sp";

    private SpUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The boxed default is unboxed to call getBoolean, so it must not be null.
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String key, Boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
