/*
 * bind fills the companion's shared list and caches from the cell's "combinedData" parameter, and
 * the private constructor leaves instance as the only object. The banner's current prefill is the
 * first item, and "track_data", when present, is the bar's tracking in place of that item's own.
 */
package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill

import com.dalveren.app.ui.home.native_home.model.search.prefills.CombinedPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.EmptyPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.AutoPlayPresenter
import com.dalveren.leego.structure.BaseCell
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * The presenter of the cell's "combinedData" ({"items": […], "track_data": {…}}): its items, each
 * naming the keyword a search starts with, take turns in the banner.
 */
class CombinedPrefillPresenter private constructor() : AutoPlayPresenter {
    override fun bind(cell: BaseCell<*>) {
        // Lists and caches are reset before reading, so a cell without combinedData keeps nothing
        // from the previous cell.
        prefills.clear()
        cachedResponse = null
        cachedTrackData = null
        val data = cell.optJsonObjectParam("combinedData") ?: return
        cachedResponse = data
        // Converted to a Gson object once here, so getTrackInfo returns it without parsing; a
        // section without "track_data" leaves it null.
        cachedTrackData = data.optJSONObject("track_data")?.let { JsonParser.parseString(it.toString()).asJsonObject }
        // Without an items array the cached response and tracking stay set while the list stays
        // empty.
        val items = data.optJSONArray("items") ?: return
        for (i in 0 until items.length()) {
            items.optJSONObject(i)?.let { prefills.add(CombinedPrefill(it)) }
        }
    }

    override fun start() {}

    override fun getPrefills(): List<Prefill> = prefills

    override fun getPrefill(index: Int): Prefill = prefills.getOrNull(index) ?: EmptyPrefill()

    /**
     * Index 0 whatever was shown; start does nothing here.
     */
    override fun getCurrentPrefill(): Prefill = getPrefill(0)

    /**
     * Without track_data this falls back to the first prefill's track_info, or an empty object
     * when there are no items.
     */
    override fun getTrackInfo(): JsonObject = cachedTrackData ?: super.getTrackInfo()

    override fun onSearchBarClick() {}

    companion object {
        @JvmStatic
        val instance = CombinedPrefillPresenter()

        @JvmStatic
        val prefills = ArrayList<Prefill>()

        @JvmStatic
        var cachedResponse: JSONObject? = null

        @JvmStatic
        var cachedTrackData: JsonObject? = null
    }
}
