package com.dalveren.live.livestreaming.feature.costream;

/** The kind of call a co-stream is. */
public enum CoStreamCallType {
    NONE
}
