package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's log entry: messages go to the Android log under the caller's tag. */
public class LogConfig {
    /** Whether the SDK's log is on, as the Android log is set for its tag "LogConfig". */
    public static boolean isEnabled() {
        return Log.isLoggable("LogConfig", Log.INFO);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
