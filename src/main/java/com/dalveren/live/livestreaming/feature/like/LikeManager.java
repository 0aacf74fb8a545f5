package com.dalveren.live.livestreaming.feature.like;

/** The viewer's likes in the room not yet sent; a room starts with none. */
public final class LikeManager {
    public static final LikeManager INSTANCE = new LikeManager();

    private int pendingLikes;

    private LikeManager() {
    }

    public synchronized void reset() {
        pendingLikes = 0;
    }
}
