package com.dalveren.live.livestreaming.feature.polling.util;

/** A poll with a time limit (a count-down) or without one (ended by the streamer). */
public enum PollingCardState {
    TIME_LIMITED,
    UNLIMITED
}
