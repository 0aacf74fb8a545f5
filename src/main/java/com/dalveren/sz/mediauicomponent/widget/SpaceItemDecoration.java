package com.dalveren.sz.mediauicomponent.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a horizontal list, and edgeSpace before the first and after the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public int edgeSpace;
    /** Space above and below each item. */
    public int verticalSpacing;

    public void setSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? edgeSpace : space / 2;
        outRect.right = position == count - 1 ? edgeSpace : space / 2;
        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;
    }
}
