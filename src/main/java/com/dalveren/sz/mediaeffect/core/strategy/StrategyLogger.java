package com.dalveren.sz.mediaeffect.core.strategy;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Logging of the media effects' strategies: a message with its value, under the caller's tag.
 */
public final class StrategyLogger {
    private StrategyLogger() {
    }

    public static void appendAndLog(String message, boolean value, String tag) {
        Logger2.info(tag, message + value);
    }

    public static void logWithValue(String message, boolean value, String tag) {
        appendAndLog(message, value, tag);
    }
}
