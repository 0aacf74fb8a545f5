package com.dalveren.sz.sargeras.utils;

import android.util.Log;

/**
 * Logging of the Sargeras editor and camera engines' Java side, to the Android log.
 */
public final class SSPEditorLogger {

    private SSPEditorLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
