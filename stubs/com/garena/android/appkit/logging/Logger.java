/*
 * Stand-in for the appkit's logger (com.garena.android.appkit.logging.Logger, no published
 * library holds it): e logs a message as an error to logcat, d a caught throwable as a debug line,
 * debug a message as a debug line, info as an info line, error a throwable as an error.
 */
package com.garena.android.appkit.logging;

import android.util.Log;

public final class Logger {
    public static void e(String message) {
        Log.e("Logger", message);
    }

    public static void d(Throwable throwable) {
        Log.d("Logger", Log.getStackTraceString(throwable));
    }

    public static void debug(String message) {
        Log.d("Logger", message);
    }

    public static void info(String message) {
        Log.i("Logger", message);
    }

    public static void error(Throwable throwable) {
        Log.e("Logger", Log.getStackTraceString(throwable));
    }
}
