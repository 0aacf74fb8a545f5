package com.dalveren.live.livestreaming.feature.tracking;

/** Reads tracking values that pages are handed as text. */
public final class TrackingParamUtils {
    private TrackingParamUtils() {
    }

    /** "true" or "1" (any case) is true; anything else, null included, is false. */
    public static boolean isTrue(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }
}
