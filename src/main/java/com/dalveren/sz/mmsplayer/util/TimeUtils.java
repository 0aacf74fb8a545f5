package com.dalveren.sz.mmsplayer.util;

/** The player's event times: wall-clock milliseconds. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
