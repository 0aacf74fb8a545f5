package com.dalveren.sz.bizcommon.rn.viewpage2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the pager's pages out in a line, one page to the screen, with pages beyond the one shown
 * laid out ahead: `_pixelLimit` pixels when set, else `offscreenPageLimit` pages (-1: RecyclerView's
 * default). Its observer hears of each completed layout.
 */
open class PagerLayoutManager(context: Context) : LinearLayoutManager(context) {
    var observer: LayoutObserver? = null
    var _pixelLimit = 0
    var offscreenPageLimit = -1

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        val extra = when {
            _pixelLimit > 0 -> _pixelLimit
            offscreenPageLimit > 0 -> offscreenPageLimit * (if (orientation == VERTICAL) height else width)
            else -> return super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        }
        extraLayoutSpace[0] = extra
        extraLayoutSpace[1] = extra
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        observer?.onLayoutCompleted()
    }

    fun interface LayoutObserver {
        fun onLayoutCompleted()
    }
}
