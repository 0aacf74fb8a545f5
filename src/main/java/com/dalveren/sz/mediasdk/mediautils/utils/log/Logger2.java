/*
 * Static wrappers over android.util.Log. The level methods write at once through Log.i, Log.w,
 * Log.d, Log.v or Log.e, and the many other names (i, f, log, logInfo, w, d, logDebug, e,
 * exception, logError) lead to those few writers. Each message passes through String.valueOf, so a
 * null message is logged as "null" instead of failing.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.log;

import android.util.Log;

/**
 * Logging of the media SDK: each message goes to the Android log under the caller's tag.
 */
public final class Logger2 {

    private Logger2() {
    }

    /**
     * log writes at info level, like info, not at debug.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void f(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * With no tag given, the error goes under the fixed tag "MediaSDK".
     */
    public static void logError(Throwable tr, String msg) {
        error("MediaSDK", msg, tr);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /** Logs where the caller stands: its method and line. */
    public static void trace(String tag) {
        // Index 0 of a fresh Throwable's stack is trace itself, so index 1 is the method that
        // called it; a call made through another wrapper would report that wrapper instead.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        debug(tag, caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
