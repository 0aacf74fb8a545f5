package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The short-video React list's recycler view, tagged with the list's id for the pages to find it. */
open class SszLvReactRecyclerView(context: Context) : RecyclerView(context) {
    /** Applies the page's data source to the list. */
    val batchExecutor = BatchExecutor(this)
}
