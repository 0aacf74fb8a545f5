package com.dalveren.sz.loguploader;

/**
 * Whether the log uploader has been set up for the process (the player SDK provider sets it once).
 */
public final class LogUploaderConfig {
    public static volatile boolean initialized;

    private LogUploaderConfig() {
    }
}
