package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** The home page's item cards (the category section's items): their tracking object, sent as given. */
object ItemTracker {
    /** Sends params as the item's user action and returns it, with the page's layout, as text. */
    @JvmStatic
    fun track(params: JSONObject): String {
        NativeHomeTracker.track(params, null)
        return params.toString()
    }
}
