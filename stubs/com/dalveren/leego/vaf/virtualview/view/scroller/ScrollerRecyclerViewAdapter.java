package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.virtualview.core.ViewBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the VirtualView framework's scroller adapter (see core/ViewBase): a Scroller's items'
 * data (a JSONArray), at most its maximum count of items shown. An item names its template by its
 * "type"; the template renderer is not rebuilt, so an item shows as a plain box naming it, with no
 * virtual view.
 */
public class ScrollerRecyclerViewAdapter extends RecyclerView.Adapter<ScrollerRecyclerViewAdapter.MyViewHolder> {
    private final Context mContext;
    private JSONArray mData = new JSONArray();
    private int maxItemCount = Integer.MAX_VALUE;
    private RecyclerView list;
    private float itemWidthShare;
    private int itemWidthPx;

    public ScrollerRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        notifyDataSetChanged();
    }

    public void appendData(JSONArray data) {
        int start = mData.length();
        for (int i = 0; i < data.length(); i++) {
            mData.put(data.opt(i));
        }
        notifyItemRangeInserted(start, data.length());
    }

    public void removeData(int pos) {
        if (pos >= 0 && pos < mData.length()) {
            mData.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /** The data of the item at pos; null past the items shown. */
    public Object getData(int pos) {
        return pos < getItemCount() ? mData.opt(pos) : null;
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

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        list = recyclerView;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView box = new TextView(mContext);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.rgb(238, 238, 238));
        return new MyViewHolder(box, null);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        int width = itemWidthShare > 0 && list != null ? Math.round(list.getWidth() * itemWidthShare) : itemWidthPx;
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Object item = mData.opt(position);
        ((TextView) holder.itemView).setText(item instanceof JSONObject ? ((JSONObject) item).optString("type") : "");
    }

    @Override
    public int getItemCount() {
        return Math.min(mData.length(), maxItemCount);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /** The item's virtual view; null while no template is rendered. */
        public ViewBase mViewBase;

        public MyViewHolder(View itemView, ViewBase viewBase) {
            super(itemView);
            mViewBase = viewBase;
        }
    }
}
