package com.dalveren.live.livestreaming.audience.flexbox;

/** A log line: which coin view the room asked the column for. */
public class CoinLogEvent {
    public final boolean isAnchor;
    public final boolean isForGuidance;

    public CoinLogEvent(boolean isAnchor, boolean isForGuidance) {
        this.isAnchor = isAnchor;
        this.isForGuidance = isForGuidance;
    }

    @Override
    public String toString() {
        return "getCoinView isAnchor=" + isAnchor + " isForGuidance=" + isForGuidance;
    }
}
