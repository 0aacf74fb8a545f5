/*
 * One shared object keeps the bound prefills and an index into them. bind rebuilds the list from
 * the cell's "items", while start and reset set the index back to 0.
 */
package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill

import com.dalveren.app.ui.home.native_home.model.search.prefills.CompositePrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.EmptyPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.AutoPlayPresenter
import com.dalveren.leego.structure.BaseCell

/** The search bar's default presenter: the cell's "items" take turns in the banner. */
object AutoPlayPrefillPresenter : AutoPlayPresenter {
    private val prefills = ArrayList<Prefill>()
    private var current = 0

    override fun bind(cell: BaseCell<*>) {
        // Cleared first, so a cell without "items" leaves an empty list rather than the previous
        // cell's prefills.
        prefills.clear()
        val items = cell.extras.optJSONArray("items") ?: return
        for (i in 0 until items.length()) {
            items.optJSONObject(i)?.let { prefills.add(CompositePrefill(it)) }
        }
    }

    override fun start() {
        current = 0
    }

    fun reset() {
        prefills.clear()
        current = 0
    }

    override fun getPrefills(): List<Prefill> = prefills

    /**
     * Past the end, as with index 0 on an empty list, this gives an EmptyPrefill, never an
     * exception.
     */
    override fun getPrefill(index: Int): Prefill = prefills.getOrNull(index) ?: EmptyPrefill()

    override fun getCurrentPrefill(): Prefill = getPrefill(current)

    override fun onSearchBarClick() {}
}
