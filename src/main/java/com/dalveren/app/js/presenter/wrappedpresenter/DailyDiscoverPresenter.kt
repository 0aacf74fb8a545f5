package com.dalveren.app.js.presenter.wrappedpresenter

import org.json.JSONArray
import org.json.JSONObject

/** Daily discovery's feed in the home page's data. */
object DailyDiscoverPresenter {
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
