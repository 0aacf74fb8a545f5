package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the VirtualView framework's scroller container (see core/ViewBase): the Android view
 * of a Scroller, holding the list that shows its items.
 */
public class ScrollerContainer extends FrameLayout {
    private final ScrollerImp scrollerImp;

    public ScrollerContainer(Context context) {
        super(context);
        scrollerImp = new ScrollerImp(context);
        addView(scrollerImp);
    }

    public ScrollerImp getScrollerImp() {
        return scrollerImp;
    }

    /** Each item's width: a share of the list's ("91.2%") or pixels; null or unreadable leaves it. */
    public void setItemWidth(String width) {
        if (width == null || !(scrollerImp.getAdapter() instanceof ScrollerRecyclerViewAdapter)) {
            return;
        }
        try {
            ScrollerRecyclerViewAdapter adapter = (ScrollerRecyclerViewAdapter) scrollerImp.getAdapter();
            if (width.endsWith("%")) {
                adapter.setItemWidth(Float.parseFloat(width.substring(0, width.length() - 1)) / 100f, 0);
            } else {
                adapter.setItemWidth(0f, Math.round(Float.parseFloat(width)));
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
