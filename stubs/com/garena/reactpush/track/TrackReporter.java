/*
 * Stand-in for the React push SDK's TrackReporter (no published library holds it): reports the
 * SDK's results through the app's handler.
 */
package com.garena.reactpush.track;

import java.util.Map;

public class TrackReporter {
    private final TrackHandler handler;

    public TrackReporter(TrackHandler handler) {
        this.handler = handler;
    }

    public void report(String event, Map<String, String> data) {
        handler.track(event, data);
    }
}
