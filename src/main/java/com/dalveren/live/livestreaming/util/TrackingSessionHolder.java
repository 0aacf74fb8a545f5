package com.dalveren.live.livestreaming.util;

/** The trace id the room's events carry now. */
public final class TrackingSessionHolder {
    private static final TrackingSessionHolder INSTANCE = new TrackingSessionHolder();

    public volatile String traceId = "";

    public static TrackingSessionHolder getInstance() {
        return INSTANCE;
    }
}
