package com.dalveren.app.ui.home.native_home.engine

import com.dalveren.app.application.ShopeeApplication
import org.json.JSONArray

/** The home page's daily discovery feed: its layout and the items its rules bound last. */
object DailyDiscoveryEngine {
    /** The switch of the feed's waterfall (staggered) layout, else two even columns. */
    const val WATERFALL_SWITCH = "dd_waterfall_layout"

    @JvmStatic
    fun isWaterfall(): Boolean =
        ShopeeApplication.getInstance().appUser?.configHelper?.isFeatureOn(WATERFALL_SWITCH) ?: false

    /** The feed's items as its rules mapped them last. */
    @JvmStatic
    var items: JSONArray = JSONArray()
        private set

    /** Whether those items came from the page's cache. */
    @JvmStatic
    var fromCache: Boolean = false
        private set

    internal fun bind(items: JSONArray, fromCache: Boolean) {
        this.items = items
        this.fromCache = fromCache
    }
}
