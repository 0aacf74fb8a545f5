package com.dalveren.live.livestreaming.feature.lptab.api;

/** The sessions a room's pager swipes through, each opened with its params. */
public interface SessionManager<T> {
    /** The params the room was opened with. */
    T getParams();

    int getSessionCount();

    /** The params of the session at an index of the list. */
    T getSessionParams(int index);
}
