package com.dalveren.shopeexlog.config;

/** The push channel's log entry: an info line under the caller's tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        LogConfig.info(tag, message);
    }
}
