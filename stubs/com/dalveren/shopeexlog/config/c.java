package com.dalveren.shopeexlog.config;

import android.util.Log;

/**
 * Stand-in for the log's obfuscated short-name entry points: b debug, d error, f info, j warn,
 * each to the Android log under the caller's tag.
 */
public final class c {
    private c() {
    }

    public static void b(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void f(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void j(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
