package com.dalveren.live.livestreaming.log;

/** The live pages' named log lines. */
public final class LiveLog {
    private LiveLog() {
    }

    public static void log(String message) {
        LiveLogger.info(message);
    }
}
