/*
 * A grid layout manager that installs a HeaderSpanSizeLookup bound to itself once, at
 * construction, and keeps the header adapter in a public field.
 */
package com.dalveren.sz.mediasdk.ui.view.headerrecycleview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderViewGridLayoutManager extends GridLayoutManager {

    public HeaderViewAdapter headerAdapter;

    public HeaderViewGridLayoutManager(Context context, int spanCount, HeaderViewAdapter adapter) {
        super(context, spanCount);
        headerAdapter = adapter;
        // This calls super because the overriding setter below discards whatever it is given.
        super.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
    }

    @Override
    public final void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        //不再接受 使用内置的函数来覆盖
    }

}
