package com.dalveren.live.livestreaming.audience.view.viewpager;

import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;

/** A session list on a swipe container's stack: where its swipes are reported from, and how far into it the viewer went. */
public class SessionEntry<T> {
    public final SessionManager manager;
    public final int swipeLocation;
    public int count;

    public SessionEntry(SessionManager manager) {
        this(manager, 1);
    }

    public SessionEntry(SessionManager manager, int swipeLocation) {
        this.manager = manager;
        this.swipeLocation = swipeLocation;
    }
}
