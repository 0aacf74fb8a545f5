package com.dalveren.leego;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tangram list engine that the home page is built on (a renderer, not rebuilt
 * here): it shows its cells, in order, in the recycler view it is bound to. A cell's type names its
 * virtual-view template, whose renderer is not rebuilt either: each cell shows as a plain box naming
 * the template.
 */
public class TangramEngine {
    private final Context context;
    private final List<BaseCell<?>> cells = new ArrayList<>();
    private final CellAdapter adapter = new CellAdapter();
    private RecyclerView contentView;

    public TangramEngine(Context context) {
        this.context = context;
    }

    public void bindView(RecyclerView view) {
        contentView = view;
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    public void setData(List<BaseCell<?>> data) {
        cells.clear();
        cells.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** Adds cells after those shown. */
    public void appendData(List<BaseCell<?>> data) {
        int start = cells.size();
        cells.addAll(data);
        adapter.notifyItemRangeInserted(start, data.size());
    }

    private final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView template = new TextView(context);
            template.setTextColor(Color.DKGRAY);
            template.setBackgroundColor(Color.rgb(238, 238, 238));
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            template.setPadding(padding, padding, padding, padding);
            template.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(template) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(cells.get(position).stringType);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
