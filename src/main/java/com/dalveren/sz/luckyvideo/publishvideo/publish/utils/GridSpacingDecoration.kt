package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A horizontal strip's spacing: the first tile after the side padding, the others after the spacing. */
class GridSpacingDecoration(private val sidePadding: Int, private val spacing: Int, context: Context) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) sidePadding else spacing
    }
}
