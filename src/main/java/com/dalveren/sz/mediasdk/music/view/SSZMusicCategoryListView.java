/*
 * Lists music categories as plain text rows in a RecyclerView. setCategoryList copies the given
 * categories into the view's own list and refreshes the inner adapter. A tap on a row sends the
 * row's current position and its category to the callback set through
 * setSSZMusicCategoryListViewCallback. The constructor sets up a vertical layout, and init can
 * replace it with a horizontal one.
 */
package com.dalveren.sz.mediasdk.music.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediasdk.data.music.SSZMediaMusicCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The music library's categories, one row each by name; a tapped row goes to the callback.
 */
public class SSZMusicCategoryListView extends RecyclerView {

    public interface CategoryListViewCallback {
        void onLoadStart();

        void onCategoryClick(int position, SSZMediaMusicCategory category);

        void onLoadEnd();
    }

    /**
     * The adapter indexes straight into this list, so it is changed only in setCategoryList, which
     * refreshes the adapter right after.
     */
    private final List<SSZMediaMusicCategory> categories = new ArrayList<>();
    /**
     * Stays null until a callback is set; taps made before then are dropped.
     */
    private CategoryListViewCallback callback;

    public SSZMusicCategoryListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The adapter is attached here and not replaced elsewhere in this class, so getAdapter()
        // in setCategoryList finds it.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new CategoryAdapter());
    }

    public void setSSZMusicCategoryListViewCallback(CategoryListViewCallback callback) {
        this.callback = callback;
    }

    /** The page's job and previous page (the view reports nothing itself); horizontal lays the rows in a strip. */
    public void init(String jobId, String prePage, boolean horizontal) {
        // Replaces the constructor's layout manager; reverseLayout is false, so the first category
        // stays at the top or the left.
        setLayoutManager(new LinearLayoutManager(getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    /** Shows the categories; null shows none. */
    public void setCategoryList(List<SSZMediaMusicCategory> list) {
        // The caller's list is copied, so changing it later has no effect until setCategoryList is
        // called again.
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // Any number of rows may have changed, so every row is redrawn.
        getAdapter().notifyDataSetChanged();
    }

    private final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 16dp converted to pixels, for example 32px on each side at density 2.0.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.WHITE);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(categories.get(position).getName());
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not at bind time, because rows can
                // move after binding. NO_POSITION means the row has no valid place yet, and the
                // tap is ignored.
                int at = holder.getBindingAdapterPosition();
                if (callback != null && at != NO_POSITION) {
                    callback.onCategoryClick(at, categories.get(at));
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
