package com.dalveren.live.livestreaming.feature.costream;

/** A co-stream's kind: a guest on video or on audio only. */
public enum CoStreamType {
    VIDEO_CALL,
    AUDIO_CALL
}
