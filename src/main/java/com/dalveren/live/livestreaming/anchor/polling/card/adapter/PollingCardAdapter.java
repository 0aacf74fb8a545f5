/*
 * Turns the public items list into RecyclerView rows built in code. Nothing here calls a notify
 * method, so whoever changes items or loadingMore must notify the adapter.
 */
package com.dalveren.live.livestreaming.anchor.polling.card.adapter;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.live.livestreaming.anchor.polling.card.entity.AnchorPollingCardItemEntity;
import com.dalveren.live.livestreaming.feature.polling.view.PollingPercentageBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The poll card's options, each a percentage bar with the option's text, and a loading row under them while more
 * are loading ({@link #loadingMore}); {@link #canLoadMore} tells whether more options follow the ones held.
 */
public class PollingCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    public final List<AnchorPollingCardItemEntity> items = new ArrayList<>();
    public boolean loadingMore;
    public boolean canLoadMore;

    @Override
    public int getItemCount() {
        // Adds one row while loadingMore is true. For example, 3 items with loadingMore true give
        // 4 rows, the last being the spinner.
        return items.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past items.size() is the loading row; with 3 items, position 3 maps
        // to TYPE_LOADING.
        return position < items.size() ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // This is an empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(progressBar) {
            };
        }
        PollingPercentageBar bar = new PollingPercentageBar(parent.getContext());
        bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(bar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only option rows are bound; the spinner stays as created. The cast holds because
        // TYPE_ITEM rows are always created as PollingPercentageBar.
        if (getItemViewType(position) == TYPE_ITEM) {
            AnchorPollingCardItemEntity item = items.get(position);
            PollingPercentageBar bar = (PollingPercentageBar) holder.itemView;
            bar.setTitle(item.title);
            bar.setPercentage(item.percentage);
        }
    }
}
