package com.dalveren.live.livestreaming.feature.lptab;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;

/** The explore experiment's session list inside a room: a live list whose swipes report from the explore place (2). */
public class ExploreInLiveManager extends SessionListLiveNewManager {
    public ExploreInLiveManager(String ctxId, AudiencePageParams params, SessionManagerContext host) {
        super(ctxId, params, host);
    }

    @Override
    public int getSwipeLocation() {
        return 2;
    }
}
