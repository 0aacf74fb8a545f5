package com.dalveren.sz.bizcommon.rn.viewpage2

import androidx.recyclerview.widget.RecyclerView

/**
 * Watches the adopted list's pages: when they change, the layout manager lays the pages out again,
 * so that its observer can show a start position the pages now hold.
 */
class LayoutManagerObserver(private val layoutManager: PagerLayoutManager) : RecyclerView.AdapterDataObserver() {
    private var watched: RecyclerView.Adapter<*>? = null

    fun watch(adapter: RecyclerView.Adapter<*>?) {
        if (adapter === watched) return
        watched?.unregisterAdapterDataObserver(this)
        adapter?.registerAdapterDataObserver(this)
        watched = adapter
    }

    override fun onChanged() {
        layoutManager.requestLayout()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        layoutManager.requestLayout()
    }
}
