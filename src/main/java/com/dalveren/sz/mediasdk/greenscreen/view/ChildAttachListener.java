/*
 * Records the list's first visible position on the panel each time a row is attached, so the panel
 * keeps the latest place seen.
 */
package com.dalveren.sz.mediasdk.greenscreen.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The background list's rows coming into view: the panel keeps the list's first visible place. */
public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    private final SSZGreenScreenPanel panel;

    public ChildAttachListener(SSZGreenScreenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        LinearLayoutManager layoutManager = panel.layoutManager;
        // Without a layout manager nothing is recorded. The value can be -1 when no row is
        // visible.
        if (layoutManager != null) {
            panel.setSavedScrollPosition(layoutManager.findFirstVisibleItemPosition());
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
