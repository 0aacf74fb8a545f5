package com.dalveren.livenesscheckaurora.core;

import android.util.Log;

/**
 * Logs the memory figures that the liveness check reads before it starts, in megabytes.
 */
public class MemoryLogger {

    public static void log(long bytes) {
        Log.d("LivenessMemory", (bytes / (1024 * 1024)) + " MB");
    }
}
