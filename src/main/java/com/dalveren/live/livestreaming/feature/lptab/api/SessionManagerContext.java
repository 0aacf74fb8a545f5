package com.dalveren.live.livestreaming.feature.lptab.api;

import android.content.Context;

/** What a session list tells its room: its list changed. */
public class SessionManagerContext {
    public final Context context;

    public SessionManagerContext(Context context) {
        this.context = context;
    }

    /** The list changed: the room's pager shows it again. */
    public void onSessionsChanged() {
    }
}
