package com.dalveren.leego.dre.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): a vertical linear layout manager over the list's ranges, whose helpers
 * see each layout pass and scroll step (a dropped helper is cleared); it may be told not to scroll. */
public class VirtualLayoutManager extends LinearLayoutManager implements LayoutManagerHelper {
    private RecyclerView recyclerView;
    private LayoutManagerCanScrollListener canScrollListener;
    private List<LayoutHelper> layoutHelpers = Collections.emptyList();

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

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        for (LayoutHelper old : layoutHelpers) {
            if (!helpers.contains(old)) {
                old.onClear(this);
            }
        }
        layoutHelpers = new ArrayList<>(helpers);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(layoutHelpers);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        for (LayoutHelper helper : layoutHelpers) {
            helper.layoutViews(recycler, state, new LayoutStateWrapper(), new com.dalveren.leego.dre.vlayout.layout.LayoutChunkResult(), this);
        }
        super.onLayoutChildren(recycler, state);
        for (LayoutHelper helper : layoutHelpers) {
            helper.afterLayout(recycler, state, 0, this);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        for (LayoutHelper helper : layoutHelpers) {
            helper.afterLayout(recycler, state, scrolled, this);
        }
        return scrolled;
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
