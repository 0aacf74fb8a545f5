package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's info log: messages go to the Android log under the caller's tag. */
public class InfoLogger {
    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
