package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** The tracking payload of one item of a home section, as the section's template sends it. */
object ItemUbtTracker {
    /** The item's tracking object (home page, the item's own fields and layout) as text. */
    @JvmStatic
    fun track(data: JSONObject): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("targetType", "item")
        trackData.put("data", JSONObject(data.toString()))
        return NativeHomeTracker.fillCommonParams(trackData, null).toString()
    }
}
