/*
 * Wraps a search result row view for RecyclerView, adding no state or behavior.
 */
package com.dalveren.app.ui.chat2.search2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public SearchResultViewHolder(View view) {
        super(view);
    }
}
