package com.dalveren.live.livestreaming.feature.costream.entity;

import androidx.annotation.Keep;

/** The co-stream parameters for the app's own RTC engine's engine, read from the session's costream_params JSON. */
@Keep
public class RtcParams extends AgoraCoStreamEntity {
    public AgoraCoStreamEntity getCoStreamEntity() {
        return this;
    }
}
