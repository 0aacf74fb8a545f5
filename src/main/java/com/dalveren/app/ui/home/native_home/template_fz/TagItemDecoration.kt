/*
 * Gives every template row the same bottom offset, computed once per decoration.
 */
package com.dalveren.app.ui.home.native_home.template_fz

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a 1 dp gap below each template row.
 */
class TagItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The density is truncated to whole pixels, so 2.75 gives 2, and 0.75 would give 0, which is
     * raised to 1.
     */
    private val gap = context.resources.displayMetrics.density.toInt().coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = gap
    }
}
