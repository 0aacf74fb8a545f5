package com.dalveren.app.js.presenter.wrappedpresenter

import android.view.View
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import org.json.JSONArray
import org.json.JSONObject

/** Daily discovery's feed in the home page's data. */
object DailyDiscoverPresenter {
    /** The item's feedback menu shown, and the item's position in the feed; -1 when none. */
    @JvmStatic
    var userFeedbackView: ViewBase? = null

    @JvmStatic
    var userFeedbackPosition = -1

    /** The item's similar-products overlay shown, and the item's position in the feed; -1 when none. */
    @JvmStatic
    var similarLayoutView: ViewBase? = null

    @JvmStatic
    var similarLayoutPosition = -1

    /** Hides the similar-products overlay shown. */
    @JvmStatic
    fun dismiss() {
        similarLayoutView?.let {
            it.visibility = 2
            it.nativeView?.visibility = View.GONE
        }
        similarLayoutView = null
        similarLayoutPosition = -1
    }

    /** The feed entries that carry an item or other content of the data's "feeds"; none without data. */
    @JvmStatic
    fun getDailyDiscoveryItems(data: JSONObject?, bind: JSONObject?, serviceId: JSONObject?): JSONArray {
        val items = JSONArray()
        val feeds = data?.optJSONArray("feeds") ?: return items
        for (i in 0 until feeds.length()) {
            val feed = feeds.optJSONObject(i) ?: continue
            if (feed.length() > 0) items.put(feed)
        }
        return items
    }
}
