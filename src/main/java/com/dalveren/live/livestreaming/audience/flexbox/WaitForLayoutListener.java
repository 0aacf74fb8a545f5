package com.dalveren.live.livestreaming.audience.flexbox;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds the column's draws back until the view has a height (at most the item's retries), then lays
 * the column out again.
 */
public class WaitForLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    private final LiveFlexboxLayout layout;
    private final View view;
    private final FlexItem item;

    public WaitForLayoutListener(LiveFlexboxLayout layout, View view, FlexItem item) {
        this.layout = layout;
        this.view = view;
        this.item = item;
    }

    @Override
    public boolean onPreDraw() {
        if (view.getHeight() <= 0 && item.retries-- > 0) {
            return false;
        }
        item.retries = 0;
        ViewTreeObserver observer = layout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        layout.relayoutWithOrientation(layout.getResources().getConfiguration().orientation, true);
        return false;
    }
}
