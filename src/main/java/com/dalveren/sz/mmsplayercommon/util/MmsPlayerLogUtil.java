/*
 * Sends info to LogUtil.i under the caller's tag, and every error method to LogUtil.error under
 * the fixed MMSPlayer tag; error passes no throwable, so only the message is logged.
 */
package com.dalveren.sz.mmsplayercommon.util;

/**
 * The MMS player view's logs, written through the player's LogUtil.
 */
public final class MmsPlayerLogUtil {
    private MmsPlayerLogUtil() {
    }

    public static void info(String tag, String message) {
        LogUtil.i(tag, message);
    }

    public static void error(String message) {
        LogUtil.error(null, message);
    }

    public static void printException(Throwable throwable, String message) {
        LogUtil.error(throwable, message);
    }

    public static void logException(Throwable throwable, String message) {
        LogUtil.error(throwable, message);
    }
}
