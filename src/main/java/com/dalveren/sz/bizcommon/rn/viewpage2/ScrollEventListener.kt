package com.dalveren.sz.bizcommon.rn.viewpage2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns the adopted list's scrolling into the pager's page changes: its scroll state, the first
 * page shown with how far the next has come in, and, once the scroll has settled on another page,
 * that page's selection.
 */
class ScrollEventListener(private val pager: ViewPager2) : RecyclerView.OnScrollListener() {
    var callbacks: ViewPager2.OnPageChangeCallback? = null
    private var state = RecyclerView.SCROLL_STATE_IDLE

    /** The page last told as selected (-1 for none yet). */
    var selected = -1
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != state) {
            state = newState
            callbacks?.onPageScrollStateChanged(newState)
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lm = recyclerView.layoutManager ?: return
            val page = pager.snapHelper?.findSnapView(lm)?.let { lm.getPosition(it) } ?: return
            if (page != RecyclerView.NO_POSITION && page != selected) dispatchSelected(page)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = lm.findFirstVisibleItemPosition()
        val page = lm.findViewByPosition(position) ?: return
        val vertical = lm.orientation == RecyclerView.VERTICAL
        val size = if (vertical) page.height else page.width
        if (size == 0) return
        val pixels = -(if (vertical) page.top - recyclerView.paddingTop else page.left - recyclerView.paddingLeft)
        callbacks?.onPageScrolled(position, pixels / size.toFloat(), pixels)
    }

    fun dispatchSelected(position: Int) {
        selected = position
        callbacks?.onPageSelected(position)
    }

    fun dispatchScrolled(position: Int) {
        callbacks?.onPageScrolled(position, 0f, 0)
    }
}
