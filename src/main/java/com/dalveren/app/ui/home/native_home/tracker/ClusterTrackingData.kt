package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** The tracking payload of a collection (cluster) card of the featured collections. */
object ClusterTrackingData {
    @JvmStatic
    fun build(cluster: JSONObject): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("pageSection", "recommend_collection")
        trackData.put("targetType", "collection")
        trackData.put("data", JSONObject().put("collection_id", cluster.opt("key") ?: cluster.opt("collection_id")))
        return NativeHomeTracker.fillCommonParams(trackData, null).toString()
    }
}
