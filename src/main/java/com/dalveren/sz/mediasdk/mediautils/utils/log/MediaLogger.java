/*
 * Static wrappers over android.util.Log under the caller's tag. info, warn, debug and error write
 * at their own levels, and the one-letter forms lead to them. String.valueOf turns a null message
 * into "null".
 */
package com.dalveren.sz.mediasdk.mediautils.utils.log;

import android.util.Log;

/**
 * Logging of the media SDK's media handling, to the Android log.
 */
public final class MediaLogger {

    private MediaLogger() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Writes at debug level, unlike Logger2.log, which writes at info.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Both three-argument forms, error and e, reach the same Log.e call, so either name keeps the
     * throwable's stack trace.
     */
    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
