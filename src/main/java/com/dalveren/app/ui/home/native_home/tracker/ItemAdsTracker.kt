package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/** Clicks on the home page's item ads, sent through the home page's tracker with the ad's click data. */
object ItemAdsTracker {
    @JvmStatic
    fun reportClick(adsClick: String) =
        NativeHomeTracker.track(JSONObject().put("targetType", "item_ads").put("ads_click", adsClick), null)
}
