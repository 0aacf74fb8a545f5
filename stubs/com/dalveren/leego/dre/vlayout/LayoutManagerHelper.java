package com.dalveren.leego.dre.vlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): what a layout helper may ask of the layout manager. */
public interface LayoutManagerHelper {
    RecyclerView getRecyclerView();

    View findViewByPosition(int position);

    int findFirstVisibleItemPosition();

    int findLastVisibleItemPosition();
}
