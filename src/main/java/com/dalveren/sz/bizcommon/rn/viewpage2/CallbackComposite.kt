/*
 * The pager registers one composite, and each added callback receives all three page events from
 * it; adding the same callback twice calls it twice.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2

import java.util.concurrent.CopyOnWriteArrayList

/** Hands each page change to its callbacks in the order they were added. */
class CallbackComposite : ViewPager2.OnPageChangeCallback() {
    /**
     * Iteration runs over a snapshot, so a callback added during a dispatch first hears the next
     * event.
     */
    private val callbacks = CopyOnWriteArrayList<ViewPager2.OnPageChangeCallback>()

    fun addCallback(callback: ViewPager2.OnPageChangeCallback) {
        callbacks.add(callback)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        callbacks.forEach { it.onPageScrolled(position, positionOffset, positionOffsetPixels) }
    }

    override fun onPageSelected(position: Int) {
        callbacks.forEach { it.onPageSelected(position) }
    }

    override fun onPageScrollStateChanged(state: Int) {
        callbacks.forEach { it.onPageScrollStateChanged(state) }
    }
}
