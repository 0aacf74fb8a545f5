/*
 * Thin wrappers over android.util.Log. log, info and i write at info level, and both error forms
 * that take a throwable, along with e and logError, write at error level under SSZBizCommon. Each
 * one-argument form uses that tag. Each message goes through String.valueOf, so a null message is
 * logged as "null" and does not throw.
 */
package com.dalveren.sz.bizcommon.logger;

import android.util.Log;

/**
 * Logging of the short-video business code: each message goes to the Android log under the
 * caller's tag (or this class's when none is given).
 */
public final class Logger2 {
    private static final String TAG = "SSZBizCommon";

    private Logger2() {
    }

    /**
     * Tells whether the platform allows debug logging for SSZBizCommon. The methods here log
     * without checking it.
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isLoggable() {
        return isEnabled();
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(Throwable throwable, String msg) {
        error(throwable, msg);
    }

    public static void logError(Throwable throwable, String msg) {
        error(throwable, msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** An internal failure, logged as an error. */
    public static void report(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable throwable, String msg) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
