package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** A product cluster card of the home page's top product section: tracked, its tracking object returned as text. */
object ClusterTracker {
    @JvmStatic
    fun getTrackingString(data: JSONObject): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("pageSection", "top_product")
        trackData.put("targetType", "cluster")
        trackData.put("data", JSONObject().put("key", data.optString("key")).put("knodeid", data.optString("knodeid")))
        NativeHomeTracker.track(trackData, null)
        return trackData.toString()
    }
}
