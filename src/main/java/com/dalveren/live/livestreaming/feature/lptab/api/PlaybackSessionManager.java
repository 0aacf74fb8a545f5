package com.dalveren.live.livestreaming.feature.lptab.api;

/** A session manager whose sessions play back a record. */
public interface PlaybackSessionManager {
    boolean isPlaying();
}
