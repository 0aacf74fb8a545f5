/*
 * Spaces the items of a horizontal RecyclerView. The first item gets fistSpace on its left, the
 * last gets lastSpace on its right, and every other side gets span / 2, so neighbouring items sit
 * span apart.
 */
package com.dalveren.leego.vaf.virtualview.view.scroller

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HorizontalListViewItemDecoration(
    val scroller: Scroller,
    private val fistSpace: Int,
    private val lastSpace: Int,
    val span: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter, the attached child count stands in for the item count. An odd span
        // such as 5 gives 2 per side, so the gap is 4.
        val lastIndex = (parent.adapter?.itemCount ?: parent.childCount) - 1
        val index = parent.getChildAdapterPosition(view)
        if (index == 0) {
            if (fistSpace != 0) {
                outRect.left = fistSpace
            }
            outRect.right = span / 2
        } else if (index == lastIndex) {
            if (lastSpace != 0) {
                outRect.right = lastSpace
            }
            outRect.left = span / 2
        } else {
            outRect.left = span / 2
            outRect.right = span / 2
        }
    }
}
