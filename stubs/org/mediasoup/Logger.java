/*
 * Stand-in for the mediasoup Android client library (no registry serves it): its logger, which hands each
 * line at or above the set level to the handler.
 */
package org.mediasoup;

public class Logger {
    public enum LogLevel { LOG_NONE, LOG_ERROR, LOG_WARN, LOG_DEBUG, LOG_TRACE }

    public interface LogHandler {
        void onLog(LogLevel level, String tag, String message);
    }

    private static volatile LogHandler handler;
    private static volatile LogLevel level = LogLevel.LOG_NONE;

    public static void setHandler(LogHandler logHandler) {
        handler = logHandler;
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    static void log(LogLevel lineLevel, String tag, String message) {
        LogHandler current = handler;
        if (current != null && lineLevel != LogLevel.LOG_NONE && lineLevel.ordinal() <= level.ordinal()) {
            current.onLog(lineLevel, tag, message);
        }
    }
}
