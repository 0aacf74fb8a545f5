package com.dalveren.live.livestreaming.audience.cache;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;

/** The params of the live room open now, kept from its start to its end; empty ones when none is open. */
public class AudienceReplayCache {
    public AudiencePageParams params;

    public AudiencePageParams getParams() {
        return params != null ? params : AudiencePageParams.createEmptyObject();
    }

    public static final class Holder {
        public static final AudienceReplayCache INSTANCE = new AudienceReplayCache();

        private Holder() {
        }
    }
}
