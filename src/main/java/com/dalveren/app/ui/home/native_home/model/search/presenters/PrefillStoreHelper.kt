package com.dalveren.app.ui.home.native_home.model.search.presenters

import com.dalveren.app.data.store.SearchPrefillStore
import com.dalveren.leego.structure.BaseCell

/** Keeps the home search bar's prefills, and the keyword a search starts with, for the search page. */
object PrefillStoreHelper {
    /** Stores the cell's "items". */
    @JvmStatic
    fun updateFromCell(store: SearchPrefillStore, cell: BaseCell<*>) {
        store.prefills = cell.extras.optJSONArray("items")?.toString()
    }

    @JvmStatic
    fun saveKeyword(store: SearchPrefillStore, keyword: String) {
        store.keyword = keyword
    }
}
