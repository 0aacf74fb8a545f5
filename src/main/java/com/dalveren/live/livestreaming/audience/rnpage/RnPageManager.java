package com.dalveren.live.livestreaming.audience.rnpage;

import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;

/**
 * The room's RN product panel: made ahead ({@link #preload}) in the room's RN frame, shown over the
 * room and hidden again. The room keeps the shown panel as its {@code rnPageView}.
 */
public class RnPageManager {
    public RnPageView pageView;
    public AudienceBaseActivity host;
    /** Set when an RN event brought the panel up. */
    public boolean shownByEvent;

    public void preload(FrameLayout anchor, AudienceBaseActivity host) {
        this.host = host;
        if (pageView == null && anchor != null) {
            pageView = new RnPageView(anchor.getContext());
            pageView.setId(View.generateViewId());
            pageView.setVisibility(View.GONE);
            anchor.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The panel's view id, as the RN side addresses it; 0 before it is made. */
    public int getReactTag() {
        return pageView != null ? pageView.getId() : 0;
    }

    public void show(FrameLayout anchor) {
        if (anchor == null) {
            return;
        }
        if (pageView == null) {
            preload(anchor, anchor.getContext() instanceof AudienceBaseActivity ? (AudienceBaseActivity) anchor.getContext() : host);
        }
        pageView.show();
        if (host != null) {
            host.rnPageView = pageView;
        }
    }

    public void hide(FrameLayout anchor) {
        if (pageView != null) {
            pageView.setVisibility(View.GONE);
        }
        shownByEvent = false;
    }
}
