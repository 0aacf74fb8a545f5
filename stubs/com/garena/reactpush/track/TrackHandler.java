/*
 * Stand-in for the React push SDK's tracking callback (no published library holds it): an event
 * by name with its data.
 */
package com.garena.reactpush.track;

import java.util.Map;

public interface TrackHandler {
    void track(String event, Map<String, String> data);
}
