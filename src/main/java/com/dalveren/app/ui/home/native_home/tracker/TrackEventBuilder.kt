package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** The tracking object of a card in the home page's mall section ({pageType, pageSection, targetType}). */
object TrackEventBuilder {
    private const val PAGE_SECTION = "official_mall_new"

    @JvmStatic
    fun create(targetType: String): JSONObject = JSONObject()
        .put("pageType", "home")
        .put("pageSection", PAGE_SECTION)
        .put("targetType", targetType)
}
