/*
 * Extends the Material TabLayout with two hooks: one callback on every scroll-position change, and
 * one when a tab is inserted, fired before the base class adds it.
 */
package com.dalveren.sz.mediasdk.ui.view.tab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

open class SSZScrollTabLayout(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs) {

    private var tabScrollListener: TabOnScrollListener? = null
    private var addTabListener: OnAddTabListener? = null

    interface TabOnScrollListener {
        fun onTabScrolled()
    }

    interface OnAddTabListener {
        fun onTabAdded(tab: TabLayout.Tab, position: Int)
    }

    /**
     * Reads and writes the same field as setTabOnScrollListener, so whichever of the two is called
     * last wins.
     */
    var onTabScrollListener: TabOnScrollListener?
        get() = tabScrollListener
        set(value) {
            tabScrollListener = value
        }

    fun setOnAddTabListener(l: OnAddTabListener) {
        addTabListener = l
    }

    fun setTabOnScrollListener(scrollListener: TabOnScrollListener) {
        tabScrollListener = scrollListener
    }

    final override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        tabScrollListener?.onTabScrolled()
    }

    /**
     * Notifying first means the listener sees the tab and its target position before the base
     * class inserts it into the strip.
     */
    final override fun addTab(tab: TabLayout.Tab, position: Int, updateIndicator: Boolean) {
        addTabListener?.onTabAdded(tab, position)
        super.addTab(tab, position, updateIndicator)
    }
}
