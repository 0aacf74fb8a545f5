package com.dalveren.live.livestreaming.audience.view.viewpager;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;

/** A swipe container's session list context: the live tab list's context: its changes show in the container's pager. */
public class ListSessionCallback extends SessionManagerContext {
    public final BaseCubeContainer container;
    public final AudiencePageParams params;

    public ListSessionCallback(BaseCubeContainer container, AudiencePageParams params) {
        super(container.getContext());
        this.container = container;
        this.params = params;
    }

    @Override
    public void onSessionsChanged() {
        if (container.cubePager != null && container.cubePager.pageState != null) {
            container.cubePager.pageState.refresh();
        }
    }
}
