package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the VirtualView framework's scroller list (see core/ViewBase): a horizontal list
 * showing its adapter's items.
 */
public class ScrollerImp extends RecyclerView {
    public ScrollerImp(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ScrollerRecyclerViewAdapter(context));
    }

    /** The item at position in its adapter's data; null past its end. */
    public Object getData(int position) {
        Adapter<?> adapter = getAdapter();
        return adapter instanceof ScrollerRecyclerViewAdapter ? ((ScrollerRecyclerViewAdapter) adapter).getItem(position) : null;
    }
}
