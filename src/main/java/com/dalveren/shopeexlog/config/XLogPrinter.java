package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's log printer: messages go to the Android log under the caller's tag. */
public class XLogPrinter {
    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
