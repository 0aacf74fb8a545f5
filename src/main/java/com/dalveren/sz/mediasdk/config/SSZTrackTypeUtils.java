package com.dalveren.sz.mediasdk.config;

/**
 * Checks a tracking type against the values of {@link SSZMediaTrackType}.
 */
public final class SSZTrackTypeUtils {
    private SSZTrackTypeUtils() {
    }

    public static boolean isValid(int trackType) {
        return trackType == SSZMediaTrackType.DEFAULT || trackType == SSZMediaTrackType.BUSINESS;
    }
}
