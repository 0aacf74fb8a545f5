package com.dalveren.sz.bizcommon.logger;

import android.util.Log;

/** Logging of the short-video interaction code: exceptions go to the Android log. */
public final class InteractionLogger {
    private static final String TAG = "SSZInteraction";

    private InteractionLogger() {
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable, String msg) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
