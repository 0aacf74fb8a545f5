package com.dalveren.live.livestreaming.feature.costream.entity;

import androidx.annotation.Keep;

/** The co-stream parameters for Agora's engine, read from the session's costream_params JSON. */
@Keep
public class AgoraParams extends AgoraCoStreamEntity {
    public AgoraCoStreamEntity getCoStreamEntity() {
        return this;
    }
}
