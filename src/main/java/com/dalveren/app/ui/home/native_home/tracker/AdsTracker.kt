package com.dalveren.app.ui.home.native_home.tracker

import org.json.JSONObject

/**
 * The home page's ads events: the ads data of a view ({"ads_type", …}) with the operation it
 * reports (a TrackingOperationType value), sent through the home page's tracker.
 */
object AdsTracker {
    /** The ads data as the tracker sends it. */
    @JvmStatic
    fun parseAdsData(adsData: JSONObject): JSONObject = JSONObject(adsData.toString())

    @JvmStatic
    fun reportAdsData(adsData: JSONObject, operationType: Int) = reportAdsEvent(buildAdsEvent(adsData, operationType))

    /** The ads event of the data and operation. */
    @JvmStatic
    fun buildAdsEvent(adsData: JSONObject, operationType: Int): JSONObject =
        JSONObject().put("targetType", "ads").put("operation_type", operationType).put("ads_data", adsData)

    @JvmStatic
    fun reportAdsEvent(event: JSONObject) = NativeHomeTracker.track(event, null)
}
