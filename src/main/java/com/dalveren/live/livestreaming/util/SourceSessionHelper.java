package com.dalveren.live.livestreaming.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The rooms opened from another session, by that source session's id. */
public final class SourceSessionHelper {
    private static final Map<String, WeakReference<Activity>> rooms = new HashMap<>();

    private SourceSessionHelper() {
    }

    public static synchronized void register(String sourceSessionId, Activity room) {
        rooms.put(sourceSessionId, new WeakReference<>(room));
    }
}
