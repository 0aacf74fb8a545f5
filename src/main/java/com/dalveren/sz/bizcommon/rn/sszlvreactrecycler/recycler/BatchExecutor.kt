package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler

import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.ReadableMap

/** Holds the list's latest data source from the page; a batch tells the list's adapter that its data changed. */
class BatchExecutor(private val recyclerView: RecyclerView) {
    var dataSource: ReadableMap? = null

    fun batch() {
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
