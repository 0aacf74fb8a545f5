package com.dalveren.sz.mediasdk.ui.view.headerrecycleview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A header row takes the grid's whole width; every other item takes one span.
 */
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderViewGridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(HeaderViewGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        HeaderViewAdapter adapter = layoutManager.headerAdapter;
        return adapter != null && adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
    }
}
