package com.dalveren.app.ui.home.native_home.engine

import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.structure.BaseCell
import org.json.JSONArray

/**
 * The daily discovery's items shown as cells of the home page's own list (rather than in their
 * section's scroller): its scroll is followed on that list, and list positions map to feed positions.
 */
object NativeHomeScrollState {
    /** The page's list position of the feed's first item; -1 while the page shows none. */
    private var feedStart = -1

    /** Whether the feed's items are in the page's list: the session's switch `dd_native_scroll`. */
    @JvmStatic
    fun isScrollListenerEnabled(): Boolean =
        ShopeeApplication.get().appUser?.configHelper?.isFeatureOn("dd_native_scroll") ?: false

    /** The page's list. */
    @JvmStatic
    fun getRecyclerView(): RecyclerView? = NativeHomeEngine2.recyclerView

    /** The feed position of a page list position (-1 stays -1). */
    @JvmStatic
    fun mapPosition(position: Int): Int = if (position < 0 || feedStart < 0) position else position - feedStart

    /** Adds the feed's items (of tab, -1 for none) after the page's cells, each shown by the template its "type" names. */
    @JvmStatic
    fun setMappedData(data: JSONArray, tab: Int) {
        val engine = NativeHomeEngine2.tangramEngine ?: return
        val cells = ArrayList<BaseCell<*>>()
        for (i in 0 until data.length()) {
            val item = data.optJSONObject(i) ?: continue
            cells.add(BaseCell<Any>().apply { stringType = item.optString("type"); extras = item })
        }
        if (feedStart < 0) feedStart = engine.contentView?.adapter?.itemCount ?: 0
        engine.appendData(cells)
    }
}
