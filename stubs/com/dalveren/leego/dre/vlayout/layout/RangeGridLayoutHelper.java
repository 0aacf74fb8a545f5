package com.dalveren.leego.dre.vlayout.layout;

import com.dalveren.leego.dre.vlayout.LayoutHelper;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): a grid range of spanCount columns. */
public class RangeGridLayoutHelper extends LayoutHelper {
    private final RangeStyle rootRangeStyle = new RangeStyle();
    private int spanCount;

    public RangeGridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public RangeStyle getRootRangeStyle() {
        return rootRangeStyle;
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        super.setMargin(left, top, right, bottom);
        rootRangeStyle.marginLeft = left;
        rootRangeStyle.marginRight = right;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        rootRangeStyle.paddingLeft = left;
        rootRangeStyle.paddingRight = right;
    }
}
