/*
 * Linear layout manager that stops some errors raised during RecyclerView layout and vertical
 * scrolling from propagating.
 */
package com.dalveren.android.pluginchat.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garena.android.appkit.logging.Logger2;

public class NPALinearLayoutManager extends LinearLayoutManager {

    public NPALinearLayoutManager(Context context) {
        super(context);
    }

    public NPALinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is dropped without logging, so
        // that pass just ends early. Other exception types still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public final int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception is logged, and the method then reports 0 pixels scrolled, so RecyclerView
        // treats the scroll as having moved nothing.
        int ret = 0;
        try {
            ret = super.scrollVerticallyBy(dx, recycler, state);
        } catch (Exception e) {
            Logger2.d(e);
        }
        return ret;
    }
}
