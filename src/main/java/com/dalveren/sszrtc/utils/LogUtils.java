/*
 * Forwards info, debug, warn and error lines to the matching RtcLog methods with the same tag,
 * message and throwable; info takes no throwable.
 */
package com.dalveren.sszrtc.utils;

/** The WebRTC engine's log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void info(String tag, String msg) {
        RtcLog.i(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        RtcLog.d(tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        RtcLog.w(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        RtcLog.e(tag, msg, t);
    }
}
