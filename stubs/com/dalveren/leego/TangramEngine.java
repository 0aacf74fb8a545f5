package com.dalveren.leego;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.structure.BaseCell;
import com.dalveren.leego.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Tangram list engine that the home page is built on (a renderer, not rebuilt
 * here): it shows its cells, in order, in the recycler view it is bound to. A cell's type picks the
 * view class registered for it, made with a Context; a view that follows ITangramViewLifeCycle is
 * told when its cell is made, bound and unbound. A type with no registered class is a virtual-view
 * template, whose renderer is not rebuilt either: it shows as a plain box naming the template.
 */
public class TangramEngine {
    private final Context context;
    private final Map<String, Class<? extends View>> cellViews = new HashMap<>();
    private final List<String> viewTypes = new ArrayList<>();
    private final List<BaseCell<?>> cells = new ArrayList<>();
    private final CellAdapter adapter = new CellAdapter();
    private final Map<View, BaseCell<?>> bound = new WeakHashMap<>();
    private RecyclerView contentView;

    public TangramEngine(Context context) {
        this.context = context;
    }

    public <V extends View> void registerCell(String type, Class<V> viewClass) {
        cellViews.put(type, viewClass);
    }

    public void bindView(RecyclerView view) {
        contentView = view;
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    /** The cells shown, in order. */
    public List<BaseCell<?>> getCells() {
        return new ArrayList<>(cells);
    }

    public void setData(List<BaseCell<?>> data) {
        cells.clear();
        cells.addAll(data);
        for (BaseCell<?> cell : data) {
            cell.serviceManager = this;
        }
        adapter.notifyDataSetChanged();
    }

    /** Adds cells after those shown. */
    public void appendData(List<BaseCell<?>> data) {
        int start = cells.size();
        cells.addAll(data);
        for (BaseCell<?> cell : data) {
            cell.serviceManager = this;
        }
        adapter.notifyItemRangeInserted(start, data.size());
    }

    private View createView(String type) {
        Class<? extends View> viewClass = cellViews.get(type);
        if (viewClass != null) {
            try {
                return viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cell view " + viewClass.getName(), e);
            }
        }
        TextView template = new TextView(context);
        template.setText(type);
        template.setTextColor(Color.DKGRAY);
        template.setBackgroundColor(Color.rgb(238, 238, 238));
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        template.setPadding(padding, padding, padding, padding);
        return template;
    }

    private final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            String type = cells.get(position).stringType;
            int index = viewTypes.indexOf(type);
            if (index < 0) {
                viewTypes.add(type);
                index = viewTypes.size() - 1;
            }
            return index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = createView(viewTypes.get(viewType));
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseCell<?> cell = cells.get(position);
            if (holder.itemView instanceof ITangramViewLifeCycle) {
                ITangramViewLifeCycle lifeCycle = (ITangramViewLifeCycle) holder.itemView;
                BaseCell<?> previous = bound.put(holder.itemView, cell);
                if (previous != null) {
                    lifeCycle.postUnBindView(previous);
                }
                lifeCycle.cellInited(cell);
                lifeCycle.postBindView(cell);
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
