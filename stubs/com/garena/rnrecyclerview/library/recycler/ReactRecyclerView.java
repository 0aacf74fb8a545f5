package com.garena.rnrecyclerview.library.recycler;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableMap;

/**
 * Stand-in for the React recycler-list library's list view (no registry serves it): a
 * RecyclerView whose batch executor holds the page's latest data source; a batch tells the list's
 * adapter that its data changed.
 */
public class ReactRecyclerView extends RecyclerView {
    private final BatchExecutor batchExecutor = new BatchExecutor();

    public ReactRecyclerView(Context context) {
        super(context);
    }

    @Nullable
    public BatchExecutor getBatchExecutor() {
        return batchExecutor;
    }

    public final class BatchExecutor {
        @Nullable
        private ReadableMap dataSource;

        @Nullable
        public ReadableMap getDataSource() {
            return dataSource;
        }

        public void setDataSource(@Nullable ReadableMap dataSource) {
            this.dataSource = dataSource;
        }

        public void batch() {
            if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        }
    }
}
