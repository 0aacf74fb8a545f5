package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.dalveren.live.livestreaming.sztracking.UpLoadEventEntity;
import com.dalveren.live.livewrapper.tracker.LiveTracker;
import com.google.gson.JsonObject;

/** A live room's user-action event (operation, page, section, target) with its data. */
public final class TrackingReporter {
    private TrackingReporter() {
    }

    public static void trackEvent(Context context, String operation, String pageType, String pageSection,
                                  String targetType, JsonObject data) {
        UpLoadEventEntity event = LiveTracker.createEvent(operation);
        event.page_type = pageType;
        event.page_section = pageSection;
        event.target_type = targetType;
        TrackingLogger.uploadEvent(event, data);
    }

    /** A named event of the room with its data ({@code type} 0: a click). */
    public static void report(Context context, String event, int type, JsonObject data) {
        data.addProperty("type", type);
        TrackingLogger.uploadEvent(LiveTracker.createEvent(event), data);
    }

    /** An impression of the room's page ({@code streaming_room}): its section, its target and their data. */
    public static void report(Context context, String pageSection, String targetType, JsonObject data) {
        trackEvent(context, "impression", "streaming_room", pageSection, targetType, data);
    }
}
