package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's error log: messages go to the Android log under the caller's tag. */
public class ErrorLogger {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
