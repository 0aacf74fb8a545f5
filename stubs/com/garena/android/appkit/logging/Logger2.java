/*
 * Stand-in for the appkit's second logger (com.garena.android.appkit.logging.Logger2, no published
 * library holds it): d logs a throwable and debug a message at debug level to logcat, error (a throwable or a
 * message), exception and logException at error level, log a message (under a tag, when given) and logFormatted a formatted one at info level.
 */
package com.garena.android.appkit.logging;

import android.util.Log;

public final class Logger2 {
    public static void d(Throwable throwable) {
        Log.d("Logger2", "", throwable);
    }

    public static void debug(String message) {
        Log.d("Logger2", message);
    }

    public static void error(String message) {
        Log.e("Logger2", message);
    }

    public static void log(String message) {
        Log.i("Logger2", message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logFormatted(String format, Object... args) {
        Log.i("Logger2", String.format(format, args));
    }

    public static void error(Throwable throwable) {
        Log.e("Logger2", "", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e("Logger2", "", throwable);
    }

    public static void exception(Throwable throwable) {
        Log.e("Logger2", "", throwable);
    }
}
