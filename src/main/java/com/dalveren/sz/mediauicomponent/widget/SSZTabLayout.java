package com.dalveren.sz.mediauicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** A tab strip that tells when its tabs were scrolled. */
public class SSZTabLayout extends TabLayout {

    /** Hears a scroll of the tabs. */
    public interface ScrollListener {
        void onScroll();
    }

    private ScrollListener scrollListener;

    public SSZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }
}
