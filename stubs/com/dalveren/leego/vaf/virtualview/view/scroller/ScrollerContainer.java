package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the VirtualView framework's scroller container (see core/ViewBase): the Android view
 * of a Scroller, holding the list that shows its items.
 */
public class ScrollerContainer extends FrameLayout {
    private final RecyclerView scrollerImp;

    public ScrollerContainer(Context context) {
        super(context);
        scrollerImp = new RecyclerView(context);
        addView(scrollerImp);
    }

    public RecyclerView getScrollerImp() {
        return scrollerImp;
    }
}
