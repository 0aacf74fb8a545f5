/*
 * Registers a scroll listener on the RecyclerView at construction and keeps one flag per adapter
 * position. refresh walks the attached child views, reports each position whose flag is clear,
 * then sets it. Before that it resizes the flags to the adapter's current count, keeping the flags
 * of positions that still exist.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.tracking

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells which product cards came into view, each once until its flag is cleared; checked as the list
 * scrolls (at most every [rate] ms) and on [refresh].
 */
class ProductExposureTracker(private val recyclerView: RecyclerView, private val listener: Listener) {
    interface Listener {
        fun onExposed(position: Int)
    }

    /**
     * With 0, every scroll callback checks; with 200, scrolling checks at most once per 200 ms.
     */
    var rate = 0
    var isExposureAgain = false
    var needSwipeAgain = false
    var exposedFlags = BooleanArray(0)
        private set
    /**
     * Starts at 0, so the first scroll checks.
     */
    private var lastCheck = 0L

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val now = System.currentTimeMillis()
                if (now - lastCheck >= rate) {
                    lastCheck = now
                    refresh()
                }
            }
        })
    }

    fun refresh() {
        val count = recyclerView.adapter?.itemCount ?: 0
        // copyOf pads new slots with false and truncates on shrink: growing from 3 to 5 cards
        // keeps the first three flags, so only positions 3 and 4 can still be reported.
        if (exposedFlags.size != count) exposedFlags = exposedFlags.copyOf(count)
        for (i in 0 until recyclerView.childCount) {
            val position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))
            // Children being removed report -1 and are skipped.
            if (position in 0 until count && !exposedFlags[position]) {
                exposedFlags[position] = true
                listener.onExposed(position)
            }
        }
    }
}
