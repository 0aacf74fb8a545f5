package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.virtualview.core.ViewBase;

import org.json.JSONArray;

/**
 * Stand-in for the VirtualView framework's scroller adapter (see core/ViewBase): its data (a JSON
 * array), at most its maximum count of items shown. The items' virtual views are not rendered here:
 * each is an empty box whose holder has no view base.
 */
public class ScrollerRecyclerViewAdapter extends RecyclerView.Adapter<ScrollerRecyclerViewAdapter.MyViewHolder> {
    private final Context context;
    private Object data;
    private int maxItemCount = Integer.MAX_VALUE;
    private RecyclerView list;
    private float itemWidthShare;
    private int itemWidthPx;

    public ScrollerRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    /** Each item's width: a share of the list's width, else pixels (0 and 0: as wide as it wraps). */
    void setItemWidth(float share, int px) {
        itemWidthShare = share;
        itemWidthPx = px;
        notifyDataSetChanged();
    }

    Object getItem(int position) {
        return data instanceof JSONArray && position < getItemCount() ? ((JSONArray) data).opt(position) : null;
    }

    @Override
    public int getItemCount() {
        return data instanceof JSONArray ? Math.min(((JSONArray) data).length(), maxItemCount) : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        list = recyclerView;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(new FrameLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        int width = itemWidthShare > 0 && list != null ? Math.round(list.getWidth() * itemWidthShare) : itemWidthPx;
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /** The item's virtual view; none here, as the templates are not rendered. */
        public ViewBase mViewBase;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
