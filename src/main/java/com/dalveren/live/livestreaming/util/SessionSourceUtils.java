package com.dalveren.live.livestreaming.util;

import android.content.Context;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;

/** The session a room page was opened from. */
public final class SessionSourceUtils {
    private SessionSourceUtils() {
    }

    /** The source session of a room page, "" for any other context. */
    public static String getSourceSessionId(Context context) {
        if (context instanceof AudienceBaseActivity) {
            String id = ((AudienceBaseActivity) context).sourceSessionId;
            return id == null ? "" : id;
        }
        return "";
    }
}
