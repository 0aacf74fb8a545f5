package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's log entry: errors go to the Android log under the caller's tag. */
public class LogConfig {
    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
