package com.dalveren.live.livestreaming.anchor.costreaming;

/** The streamer's co-stream: which type of co-stream is on (-1: none). */
public class CoStreamController {
    public long coStreamingType = -1L;

    public boolean isCoStreamingAt(long coStreamingType) {
        return this.coStreamingType >= 0 && this.coStreamingType == coStreamingType;
    }
}
