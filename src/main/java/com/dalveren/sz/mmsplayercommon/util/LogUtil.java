/*
 * Wraps android.util.Log. debug, the error variants and w write under the fixed tag MMSPlayer,
 * while i and its aliases log and info use the caller's tag; logMessage writes at info level under
 * the fixed tag.
 */
package com.dalveren.sz.mmsplayercommon.util;

import android.util.Log;

/**
 * The logs of the MMS player: written to logcat under one tag, or the caller's.
 */
public final class LogUtil {

    private static final String TAG = "MMSPlayer";

    private LogUtil() {
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    /**
     * exception and e forward here, so all three log the throwable's stack trace at error level.
     */
    public static void error(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void exception(Throwable throwable, String message) {
        error(throwable, message);
    }

    public static void w(Throwable throwable, String message) {
        Log.w(TAG, String.valueOf(message), throwable);
    }

    public static void logMessage(String message) {
        i(TAG, message);
    }

    public static void e(Throwable throwable, String message) {
        error(throwable, message);
    }
}
