@file:JvmName("GXGridExtKt")

package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid's insets as the list's padding, and its spacing between cells: [itemSpacing] after each cell but the
 * last of its row, [rowSpacing] above each row but the first. The decoration is added once.
 */
fun setGridContainerItemSpacingAndRowSpacing(grid: RecyclerView, insets: Rect?, itemSpacing: Int, rowSpacing: Int) {
    insets?.let { grid.setPadding(it.left, it.top, it.right, it.bottom) }
    if ((itemSpacing == 0 && rowSpacing == 0) || grid.itemDecorationCount > 0) return
    grid.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val columns = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val column = position % columns
            // Each cell gives up an equal share of the row's spacing, so all columns keep one width.
            outRect.left = column * itemSpacing / columns
            outRect.right = itemSpacing - (column + 1) * itemSpacing / columns
            outRect.top = if (position >= columns) rowSpacing else 0
        }
    })
}
