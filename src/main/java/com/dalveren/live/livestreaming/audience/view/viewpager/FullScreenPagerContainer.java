package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame the full-screen cube pager sits in when the full-screen container experiment is on. */
public class FullScreenPagerContainer extends FrameLayout {
    public FullScreenCubePager fullScreenCubePager;

    public FullScreenPagerContainer(Context context) {
        super(context);
    }

    public void setFullScreenCubePager(FullScreenCubePager pager) {
        fullScreenCubePager = pager;
    }
}
