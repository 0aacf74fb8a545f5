package com.dalveren.sz.mediasdk.mediautils.utils;

/** Durations in milliseconds, as a template's slots read them. */
public final class DurationUtils {

    private DurationUtils() {
    }

    public static double toSeconds(long durationMs) {
        return durationMs / 1000.0;
    }

    /** The part of a media that a template can use: the media's length, at most the template's longest slot. */
    public static long getSelectableDuration(long mediaDuration, long maxDuration) {
        return maxDuration > 0 ? Math.min(mediaDuration, maxDuration) : mediaDuration;
    }
}
