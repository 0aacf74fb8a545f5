/*
 * Shows one navigator as its only child and keeps its selected title in step with a tab pager: the
 * pager's current page is marked when the pager is set, then every page it moves to.
 */
package com.dalveren.live.livestreaming.feature.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalveren.live.livestreaming.feature.indicator.buildins.commonnavigator.CommonNavigator;

/** The full-screen room's tab indicator: its navigator's titles follow the tab pager. */
public class SSZLiveIndicator extends FrameLayout {
    public CommonNavigator navigator;

    public SSZLiveIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener reads the navigator field on each change, so a navigator set later is followed
     * too; the first marking needs one set already. Each call adds one more listener.
     */
    public void setViewPager(ViewPager pager) {
        if (navigator != null) {
            navigator.onPageSelected(pager.getCurrentItem());
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (navigator != null) {
                    navigator.onPageSelected(position);
                }
            }
        });
    }
}
