package com.dalveren.sszrtc;

import androidx.annotation.NonNull;

/** What a room join is made with: the signaling URL, the local peer and what it publishes. */
public class JoinConfig {
    @NonNull public final String url;
    @NonNull public final String peerId;
    public final boolean publishAudio;
    public final boolean publishVideo;
    /** How many rejoins came before this join; 0 for a first join. */
    public final int rejoinCount;

    public JoinConfig(@NonNull String url, @NonNull String peerId, boolean publishAudio,
            boolean publishVideo, int rejoinCount) {
        this.url = url;
        this.peerId = peerId;
        this.publishAudio = publishAudio;
        this.publishVideo = publishVideo;
        this.rejoinCount = rejoinCount;
    }

    /** The same join, counted as the next rejoin. */
    public JoinConfig nextRejoin() {
        return new JoinConfig(url, peerId, publishAudio, publishVideo, rejoinCount + 1);
    }
}
