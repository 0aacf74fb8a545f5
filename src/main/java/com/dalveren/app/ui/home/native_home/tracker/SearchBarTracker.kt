package com.dalveren.app.ui.home.native_home.tracker

import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * The home search bar's impressions and clicks, each with its prefill's tracking data (and the
 * banner position, -1 none), sent as the home page's user actions. Impressions are sent once a
 * time the tab is shown.
 */
object SearchBarTracker {
    @JvmStatic
    var impressionTracked = false

    /** Forgets the banner positions already seen. */
    @JvmStatic
    fun reset() {
        synchronized(seen) { seen.clear() }
    }

    private val seen = HashSet<Int>()

    @JvmStatic
    fun trackImpression(trackInfo: JsonObject) = send("impression", trackInfo, -1)

    /** A banner position's impression, once until reset. */
    @JvmStatic
    fun trackBannerImpression(trackInfo: JsonObject, position: Int) {
        if (synchronized(seen) { seen.add(position) }) send("impression", trackInfo, position)
    }

    @JvmStatic
    fun trackClick(trackInfo: JsonObject, position: Int) = send("click", trackInfo, position)

    private fun send(operation: String, trackInfo: JsonObject, position: Int) {
        val data = JSONObject()
            .put("pageSection", "search_bar")
            .put("targetType", "search_prefill")
            .put("operation", operation)
            .put("location", position)
        NativeHomeTracker.track(data, JSONObject(trackInfo.toString()))
    }
}
