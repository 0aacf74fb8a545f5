/*
 * Wraps another adapter and puts a list of header views in front of its items. Each header sits at
 * its own index, and every wrapped position is moved down by the number of headers. Changes the
 * wrapped adapter reports are passed on with the same shift. Each header gets a view type of its
 * own near Integer.MIN_VALUE, so onCreateViewHolder can turn the type back into that header's
 * view.
 */
package com.dalveren.sz.mediasdk.ui.view.headerrecycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the items of a wrapped adapter; the wrapped adapter's positions start
 * after the headers.
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header view types count up from here, below any type the wrapped adapter uses. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final List<View> headerViews = new ArrayList<>();

    /**
     * The forwarded ranges add the header count. For example, with two headers an insert at
     * wrapped position 0 is reported at position 2. Moves forward only the two shifted positions.
     */
    public HeaderViewAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }

    /**
     * The new header goes after the existing ones, so it is inserted at its own index and pushes
     * the wrapped items down by one.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyItemInserted(headerViews.size() - 1);
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the header at position 1 gets type MIN_VALUE + 1, so no two headers share a
        // view holder.
        return isHeader(position) ? HEADER_TYPE + position : adapter.getItemViewType(position - headerViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types in the header band map to header views; all others are created by the wrapped
        // adapter.
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_TYPE)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers need no binding because the holder is the header view itself; wrapped items are
        // bound at their unshifted position.
        if (!isHeader(position)) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }
}
