package com.dalveren.shopeexlog.config;

import android.util.Log;

/** The live SDK's log helper: messages go to the Android log under the caller's tag. */
public class LogUtil {
    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
