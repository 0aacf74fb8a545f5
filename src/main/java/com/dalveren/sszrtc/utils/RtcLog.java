/*
 * Sends each line straight to android.util.Log at the matching priority (info, debug, warn,
 * error), so the engine's output appears in logcat under the caller's tag.
 */
package com.dalveren.sszrtc.utils;

import android.util.Log;

/** The engine's log. */
public final class RtcLog {
    private RtcLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
