package com.dalveren.live.livestreaming.audience.flexbox;

import android.view.View;

/**
 * Tells a box that it was shown or hidden: a shown {@link FlexBoxItem} gets the column's width and
 * its own height, a hidden one is reset.
 */
public class VisibilityUpdateTask implements Runnable {
    private final LiveFlexboxLayout layout;
    private final FlexItem item;
    private final int visibility;

    public VisibilityUpdateTask(LiveFlexboxLayout layout, FlexItem item, int visibility) {
        this.layout = layout;
        this.item = item;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (!(item.view instanceof FlexBoxItem)) {
            return;
        }
        FlexBoxItem box = (FlexBoxItem) item.view;
        if (visibility == View.VISIBLE) {
            box.onLayoutUpdate(box.getItemHeight(item.view), layout.getWidth());
        } else {
            box.onReset();
        }
    }
}
