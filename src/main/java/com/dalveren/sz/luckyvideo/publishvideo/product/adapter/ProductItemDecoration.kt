/*
 * Puts a gap of spacing pixels before every card after the first, so n cards get n−1 gaps and no
 * leading margin.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The product strip's spacing between its cards. */
class ProductItemDecoration(private val spacing: Int, context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed reports position -1 and so gets no gap.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
    }
}
