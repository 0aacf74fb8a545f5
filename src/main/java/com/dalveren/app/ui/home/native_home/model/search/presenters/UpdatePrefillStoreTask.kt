/*
 * Runs PrefillStoreHelper.updateFromCell as a ThreadTask, writing the cell's "items" array as JSON
 * text into the store.
 */
package com.dalveren.app.ui.home.native_home.model.search.presenters

import com.dalveren.app.data.store.SearchPrefillStore
import com.dalveren.leego.structure.BaseCell
import com.dalveren.threadpool.ThreadTask

/** Stores the cell's prefills on a pool thread. */
class UpdatePrefillStoreTask(private val store: SearchPrefillStore, private val cell: BaseCell<*>) : ThreadTask<Any>() {
    /**
     * Returns null, since the store write is the task's only result.
     */
    override fun onDoTask(): Any? {
        PrefillStoreHelper.updateFromCell(store, cell)
        return null
    }
}
