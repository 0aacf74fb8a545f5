package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/** The cube pager of a swipe container ({@link BaseCubeContainer}): one for each session list it stacks. */
public class CubeViewPager extends CubePager implements CubePageView {
    public CubeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
