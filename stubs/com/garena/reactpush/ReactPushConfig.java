/*
 * Stand-in for the React push SDK's settings (com.garena.reactpush.ReactPushConfig, no published
 * library holds it): where the SDK sends its log lines, its sync states and its tracking.
 */
package com.garena.reactpush;

import com.garena.reactpush.track.TrackAdapter;
import com.garena.reactpush.track.TrackReporter;

public final class ReactPushConfig {
    public static LogHandler logHandler;
    public static StateHandler stateHandler;
    public static TrackAdapter trackAdapter;
    public static TrackReporter trackReporter;

    public interface LogHandler {
        void log(String message);
    }

    public interface StateHandler {
        void onStateChanged(String state);
    }
}
