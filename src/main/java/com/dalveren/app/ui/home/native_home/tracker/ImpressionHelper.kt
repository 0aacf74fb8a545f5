package com.dalveren.app.ui.home.native_home.tracker

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/** Which of a list's laid-out items the user sees. */
object ImpressionHelper {
    /** The positions from first to last whose item view shows at least half of its width on screen. */
    @JvmStatic
    fun getVisiblePositions(list: RecyclerView, first: Int, last: Int): Set<Int> {
        val visible = LinkedHashSet<Int>()
        val rect = Rect()
        for (position in first..last) {
            val view = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (view.width > 0 && view.getLocalVisibleRect(rect) && rect.width() * 2 >= view.width) {
                visible.add(position)
            }
        }
        return visible
    }
}
