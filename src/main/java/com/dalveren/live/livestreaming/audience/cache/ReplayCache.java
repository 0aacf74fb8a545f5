package com.dalveren.live.livestreaming.audience.cache;

/** The params of the replay page open now; null when none is. */
public final class ReplayCache {
    public volatile Object replayParams;

    public static final class Holder {
        public static final ReplayCache INSTANCE = new ReplayCache();
    }
}
