package com.dalveren.live.livestreaming.util;

/** Times the live reports carry. */
public final class LiveTrackUtils {
    private LiveTrackUtils() {
    }

    /** Now, in milliseconds. */
    public static long getTrackTime() {
        return System.currentTimeMillis();
    }
}
