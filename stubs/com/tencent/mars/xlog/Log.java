package com.tencent.mars.xlog;

/**
 * Stand-in for Mars xlog's log facade (not served by a registry): the logs here go straight to the
 * Android log, so there is no buffered appender to flush.
 */
public final class Log {
    private Log() {
    }

    public static void appenderFlush(boolean isSync) {
    }
}
