package com.dalveren.sz.loadtask.utils;

import android.util.Log;

/**
 * Logging of the video loading tasks, under the caller's tag.
 */
public final class LogUtils2 {
    private LogUtils2() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
