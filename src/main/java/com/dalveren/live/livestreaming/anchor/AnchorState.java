package com.dalveren.live.livestreaming.anchor;

/** The streaming session the streamer's page runs: its id and the streamer's user id. */
public class AnchorState {
    public final long sessionId;
    public final long uid;

    public AnchorState(long sessionId, long uid) {
        this.sessionId = sessionId;
        this.uid = uid;
    }
}
