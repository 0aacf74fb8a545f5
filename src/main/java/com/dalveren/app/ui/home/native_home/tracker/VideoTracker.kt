package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/**
 * The start and end of the home page's daily-discovery videos: the video_start or video_end object of
 * a view's UBT operation data, sent through the home page's tracker with whether the video plays in an
 * item card and the view's location in its list (when it has one).
 */
object VideoTracker {
    @JvmStatic
    fun reportVideoStart(ubtOperationData: String, inItemCard: Boolean, location: Int) =
        report(ubtOperationData, "video_start", inItemCard, location)

    @JvmStatic
    fun reportVideoEnd(ubtOperationData: String, inItemCard: Boolean, location: Int) =
        report(ubtOperationData, "video_end", inItemCard, location)

    private fun report(ubtOperationData: String, key: String, inItemCard: Boolean, location: Int) {
        val data = JSONObject(ubtOperationData).optJSONObject(key) ?: return
        data.put("in_item_card", inItemCard)
        if (location >= 0) {
            data.put("location", location)
        }
        NativeHomeTracker.track(data, null)
    }
}
