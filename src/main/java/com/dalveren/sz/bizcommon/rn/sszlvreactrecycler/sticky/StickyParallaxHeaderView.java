package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky;

/**
 * A header that the sticky layout pins to its top; it reports its parallax progress to the layout.
 */
public interface StickyParallaxHeaderView {
    void setOnStickyParallaxProgressListener(OnStickyParallaxProgressListener listener);

    interface OnStickyParallaxProgressListener {
    }
}
