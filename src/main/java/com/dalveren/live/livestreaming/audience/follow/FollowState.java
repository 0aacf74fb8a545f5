package com.dalveren.live.livestreaming.audience.follow;

/** The follow button's states: unknown, not followed, a follow on its way, just followed, followed before. */
public enum FollowState {
    NONE,
    NOT_FOLLOW,
    LOADING,
    FOLLOWING,
    FOLLOWED;

    /** Only a streamer not followed yet can be followed by a tap. */
    public boolean canDoClickFollow() {
        return this == NOT_FOLLOW;
    }
}
