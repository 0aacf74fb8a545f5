/*
 * Reports room events through TrackingReporter, gated by the single shared instance's enabled
 * flag. While that flag is false, every trackEvent call returns without sending. Each event
 * carries only the session id under ctx_streaming_id, on the streaming_room page.
 */
package com.dalveren.live.livestreaming.util;

import android.content.Context;

import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.google.gson.JsonObject;

/** The live room's page events (a session scrolled half into view, ...); off until a room turns it on. */
public final class TrackingManager {
    public enum EventType {
        EVENT_HALF_SCREEN("action_streaming_half_screen");

        public final String operation;

        EventType(String operation) {
            this.operation = operation;
        }
    }

    private static final TrackingManager INSTANCE = new TrackingManager();

    /**
     * Starts false; volatile so that a change made on one thread is seen by trackEvent on others.
     */
    public volatile boolean enabled;

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends type.operation as the event name, with empty strings for the two remaining text
     * arguments.
     */
    public void trackEvent(Context context, EventType type, long sessionId) {
        if (!enabled) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", sessionId);
        TrackingReporter.trackEvent(context, type.operation, "streaming_room", "", "", data);
    }
}
