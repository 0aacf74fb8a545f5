/*
 * The one instance keeps the prefill list and a current index. bind rebuilds the list from the
 * cell's "items" and keeps the index while it is in range, and refresh moves it on by one.
 * getCurrentPrefill reads at that index and gives an EmptyPrefill when the list is empty.
 */
package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill

import com.dalveren.app.ui.home.native_home.model.search.prefills.CompositePrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.EmptyPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.NotifyRefreshPresenter
import com.dalveren.leego.structure.BaseCell

/**
 * Shows one of the cell's "items" as the bar's hint; each refresh (the home tab shown again) moves
 * on to the next, after the bar was clicked or not.
 */
class NotifyRefreshPrefillPresenter private constructor() : NotifyRefreshPresenter {
    private val prefills = ArrayList<Prefill>()
    private var current = 0

    override fun bind(cell: BaseCell<*>) {
        prefills.clear()
        val items = cell.extras.optJSONArray("items") ?: return
        for (i in 0 until items.length()) {
            items.optJSONObject(i)?.let { prefills.add(CompositePrefill(it)) }
        }
        // Keeps the position across rebinds; an index now out of range, such as 4 with 3 items,
        // starts again at 0.
        if (current >= prefills.size) current = 0
    }

    override fun refresh() {
        // Wraps around: with 3 prefills the index goes 0, 1, 2, 0. An empty list leaves it
        // unchanged and avoids a modulo by zero.
        if (prefills.isNotEmpty()) current = (current + 1) % prefills.size
    }

    /**
     * Unlike bind, also sets the index back to 0.
     */
    fun reset() {
        prefills.clear()
        current = 0
    }

    override fun getPrefills(): List<Prefill> = prefills

    override fun getPrefill(index: Int): Prefill = prefills.getOrNull(index) ?: EmptyPrefill()

    override fun getCurrentPrefill(): Prefill = getPrefill(current)

    override fun onSearchBarClick() {}

    companion object {
        @JvmStatic
        val instance = NotifyRefreshPrefillPresenter()
    }
}
