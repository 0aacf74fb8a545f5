package com.dalveren.live.livestreaming.sztracking;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.feature.tracking.TrackingLogger;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livewrapper.tracker.LiveTracker;

/** The live room's reports to the SZ tracking kit. */
public final class SzTrackingHelper {
    private SzTrackingHelper() {
    }

    /** A panel was shown: the panel (its hash), when, and its kind (1 room, 2 preview). */
    public static void reportPanelShow(int panelId, long time, int panelType) {
        UpLoadEventEntity event = LiveTracker.createEvent("panel_show");
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("panel_id", panelId);
        data.addProperty("time", time);
        data.addProperty("panel_type", panelType);
        TrackingLogger.uploadEvent(event, data);
    }
}
