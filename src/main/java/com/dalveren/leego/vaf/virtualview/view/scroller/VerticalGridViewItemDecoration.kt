/*
 * Spaces a two-column vertical grid by adapter position parity. Even positions get fistSpace on
 * the left and span / 2 on the right; odd positions get span / 2 on the left and lastSpace on the
 * right.
 */
package com.dalveren.leego.vaf.virtualview.view.scroller

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalGridViewItemDecoration(
    val scroller: Scroller,
    private val fistSpace: Int,
    private val lastSpace: Int,
    val span: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view) % 2
        if (column == 0) {
            if (fistSpace != 0) {
                outRect.left = fistSpace
            }
            outRect.right = span / 2
        } else if (column == 1) {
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
