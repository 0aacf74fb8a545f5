package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.virtualview.core.ViewBase;

import org.json.JSONArray;

/**
 * Stand-in for the VirtualView framework's scroller list (see core/ViewBase): the horizontal
 * RecyclerView of a Scroller, its items' data in a ScrollerRecyclerViewAdapter.
 */
public class ScrollerImp extends RecyclerView {
    private final ScrollerRecyclerViewAdapter mAdapter;
    private ViewBase mVirtualView;

    public ScrollerImp(Context context) {
        super(context);
        mAdapter = new ScrollerRecyclerViewAdapter(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(mAdapter);
    }

    /** The Scroller this list shows. */
    public ViewBase getVirtualView() {
        return mVirtualView;
    }

    public void setVirtualView(ViewBase view) {
        mVirtualView = view;
    }

    /** The data of the item at pos, or null. */
    public Object getData(int pos) {
        return mAdapter.getData(pos);
    }

    public void setData(Object data) {
        mAdapter.setData(data);
    }

    public void appendData(JSONArray data) {
        mAdapter.appendData(data);
    }

    public void removeData(int pos) {
        mAdapter.removeData(pos);
    }
}
