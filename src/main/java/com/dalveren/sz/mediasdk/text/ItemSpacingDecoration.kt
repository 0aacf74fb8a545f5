package com.dalveren.sz.mediasdk.text

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An even gap around each cell of the art text grid.
 */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (parent.resources.displayMetrics.density * 4).toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
