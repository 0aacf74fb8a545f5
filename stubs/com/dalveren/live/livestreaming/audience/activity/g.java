/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged callback that no published library holds):
 * the live room hears its RN page opened, and its RN panel counts as showing.
 */
package com.dalveren.live.livestreaming.audience.activity;

import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.route.param.RoutePageParam;

public final class g implements LiveRouter.OpenCallback {
    private final LiveStreamingAudienceActivity room;

    public g(LiveStreamingAudienceActivity room) {
        this.room = room;
    }

    @Override
    public void onOpened(RoutePageParam param) {
        if (room.rnPageManager != null && room.rnPageManager.pageView != null) {
            room.rnPageView = room.rnPageManager.pageView;
        }
    }
}
