package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define

import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.leego.structure.BaseCell
import com.google.gson.JsonObject

/**
 * Chooses what the home search bar shows from its cell's prefills; a position is that of the
 * banner, -1 none.
 */
interface SearchPrefillPresenter {
    fun bind(cell: BaseCell<*>)

    fun getPrefills(): List<Prefill>

    /** The prefill at index, or an empty one. */
    fun getPrefill(index: Int): Prefill

    fun getCurrentPrefill(): Prefill

    fun getTrackInfo(): JsonObject = getCurrentPrefill().getTrackInfo()

    fun getTrackInfoAt(position: Int): JsonObject = getPrefill(position).getTrackInfo()

    /** The parameters the search page is opened with. */
    fun getRouteParams(): JsonObject = getCurrentPrefill().getRouteParams().deepCopy()

    fun getRouteParamsAt(position: Int): JsonObject = getPrefill(position).getRouteParams().deepCopy()

    fun onSearchBarClick()
}
