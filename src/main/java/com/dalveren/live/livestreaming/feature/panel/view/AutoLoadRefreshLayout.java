/*
 * Extends the refresh layout with public fields for a RecyclerView, a page size, a load threshold
 * and an AutoLoadListener; the constructor only forwards to the parent and sets none of them.
 */
package com.dalveren.live.livestreaming.feature.panel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.live.livestreaming.fix.FixSmartRefreshLayout;

public class AutoLoadRefreshLayout extends FixSmartRefreshLayout {
    public RecyclerView recyclerView;
    public int pageSize;
    public int loadThreshold;
    public AutoLoadListener loadMoreListener;

    public AutoLoadRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
