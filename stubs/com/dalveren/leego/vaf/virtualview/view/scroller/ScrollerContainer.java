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
}
