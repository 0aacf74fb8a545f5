/*
 * Adds a 6 dp bottom offset below each poll option except the last, judged by the adapter's item
 * count.
 */
package com.dalveren.live.livestreaming.feature.polling.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

/** A 6 dp gap under every poll option but the last. */
public class PollingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 4 options, positions 0 to 2 get the gap and 3 does not. A view that is no longer
        // bound (NO_POSITION), or a list with no adapter, gets no gap.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.bottom = (int) DensityUtils.dpToPx(6f);
        }
    }
}
