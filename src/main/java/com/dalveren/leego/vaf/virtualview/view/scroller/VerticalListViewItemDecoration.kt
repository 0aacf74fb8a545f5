/*
 * Spaces the items of a vertical RecyclerView. The first item gets fistSpace on top, the last gets
 * lastSpace at the bottom, and every other edge gets span / 2, so neighbours sit span apart.
 */
package com.dalveren.leego.vaf.virtualview.view.scroller

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalListViewItemDecoration(
    val scroller: Scroller,
    private val fistSpace: Int,
    private val lastSpace: Int,
    val span: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lastIndex = (parent.adapter?.itemCount ?: parent.childCount) - 1
        val index = parent.getChildAdapterPosition(view)
        // A single item takes only this branch, so it gets no lastSpace; a zero fistSpace leaves
        // top as it was.
        if (index == 0) {
            if (fistSpace != 0) {
                outRect.top = fistSpace
            }
            outRect.bottom = span / 2
        } else if (index == lastIndex) {
            if (lastSpace != 0) {
                outRect.bottom = lastSpace
            }
            outRect.top = span / 2
        } else {
            outRect.top = span / 2
            outRect.bottom = span / 2
        }
    }
}
