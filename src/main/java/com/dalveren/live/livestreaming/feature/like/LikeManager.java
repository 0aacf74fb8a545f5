package com.dalveren.live.livestreaming.feature.like;

/** The viewer's likes in the room not yet sent; a room starts with none. */
public final class LikeManager {
    public static final LikeManager INSTANCE = new LikeManager();

    private int pendingLikes;

    private LikeManager() {
    }

    public synchronized void like() {
        pendingLikes++;
    }

    /** The likes to send now, and none afterwards. */
    public synchronized int takePending() {
        int likes = pendingLikes;
        pendingLikes = 0;
        return likes;
    }

    public synchronized void reset() {
        pendingLikes = 0;
    }
}
