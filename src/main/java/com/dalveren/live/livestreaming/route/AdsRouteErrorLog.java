package com.dalveren.live.livestreaming.route;

/** The seller-ads page could not be opened. */
public final class AdsRouteErrorLog {
    public static final AdsRouteErrorLog INSTANCE = new AdsRouteErrorLog();

    private AdsRouteErrorLog() {
    }

    @Override
    public String toString() {
        return "open seller ads drawer failed";
    }
}
