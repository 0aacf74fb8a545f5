package com.dalveren.leego.dre.vlayout.extend;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): tells whether the list may scroll now. */
public interface LayoutManagerCanScrollListener {
    boolean canScrollVertically();

    boolean canScrollHorizontally();
}
