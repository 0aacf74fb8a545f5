package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of the streamer's dashboard on the streamer's page: the dashboard page opened by
 * {@code LiveRouter.openDashboard} shows in it while it is shown.
 */
public class DashboardView extends FrameLayout {
    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the place, sliding it up from the bottom when animated. */
    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            setTranslationY(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
            animate().translationY(0f).setDuration(200L).start();
        }
    }

    public void hide() {
        animate().cancel();
        setTranslationY(0f);
        setVisibility(GONE);
    }
}
