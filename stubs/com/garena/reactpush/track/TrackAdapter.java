/*
 * Stand-in for the React push SDK's TrackAdapter (no published library holds it): hands the SDK's
 * events to the app's handler.
 */
package com.garena.reactpush.track;

import java.util.Map;

public class TrackAdapter {
    private final TrackHandler handler;

    public TrackAdapter(TrackHandler handler) {
        this.handler = handler;
    }

    public void track(String event, Map<String, String> data) {
        handler.track(event, data);
    }
}
