package com.dalveren.leego.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Tangram list engine's view holder (see TangramEngine): the holder of a cell's
 * view in the engine's list.
 */
public class BinderViewHolder extends RecyclerView.ViewHolder {
    public BinderViewHolder(View itemView) {
        super(itemView);
    }
}
