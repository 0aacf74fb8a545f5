package com.dalveren.live.livestreaming.feature.lptab.api;

import com.dalveren.live.livestreaming.audience.view.viewpager.SwipeDirection;

/** A session list that decides the room's swipes: off, blocked, or locked for a while. */
public interface SwipeableSessionManager {
    boolean isSwipeDisabled();

    boolean isSwipeBlocked();

    boolean isSwipeAllowed(long sessionId, long timestamp);

    boolean checkSwipeLock(long sessionId, long timestamp, boolean locking, SwipeDirection direction);

    long getLockTimestamp();
}
