package com.dalveren.live.livestreaming.base.delegate;

import android.content.Context;

/**
 * The list page that opened a live room, handed in by the host app through {@code ListUtils}: it
 * follows the room's swipes back to it.
 */
public interface DelegateHost {
    void handleSwipeBack(Context host, boolean animate, long delayMs, boolean fromFull);

    /** The list's place to come back to, when a room opened from its leaderboard closes. */
    default void setInstreamId(int instreamId) {
    }
}
