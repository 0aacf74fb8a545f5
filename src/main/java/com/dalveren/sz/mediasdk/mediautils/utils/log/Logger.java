package com.dalveren.sz.mediasdk.mediautils.utils.log;

/**
 * The media pages' short log calls: each hands on to {@link Logger2}, which writes to the Android log at once.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void debugImmediately(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
