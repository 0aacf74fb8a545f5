package com.dalveren.leego.dre.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): a vertical linear layout manager over the list's ranges; it may be told not to scroll. */
public class VirtualLayoutManager extends LinearLayoutManager implements LayoutManagerHelper {
    private RecyclerView recyclerView;
    private LayoutManagerCanScrollListener canScrollListener;

    public VirtualLayoutManager(Context context) {
        super(context);
    }

    /** The state of a layout pass, as helpers see it. */
    public static class LayoutStateWrapper {
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setCanScrollListener(LayoutManagerCanScrollListener listener) {
        canScrollListener = listener;
    }

    @Override
    public boolean canScrollVertically() {
        return (canScrollListener == null || canScrollListener.canScrollVertically()) && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return (canScrollListener == null || canScrollListener.canScrollHorizontally()) && super.canScrollHorizontally();
    }
}
