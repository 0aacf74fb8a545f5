package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/** The explore experiment's cube pager: its container's callback, and swipes that can be turned off. */
public class ExploreCubePager extends CubeViewPager {
    public BaseCubeContainer.PagerCallback pagerCallback;

    public ExploreCubePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        setAllowedSwipeDirection(enabled ? SwipeDirection.ALL : SwipeDirection.NONE);
    }
}
