package com.dalveren.app.ui.home.native_home.tracker

import com.dalveren.protocol.ads.action.TrackingOperationType
import org.json.JSONObject

/**
 * The tracking objects of the home page's live section ({pageType, pageSection, targetType}): its
 * cards and banners, each item's data, and an ad item's ads data, which the section's template
 * hands to the home page's reporter.
 */
object LiveUbtBuilder {
    /** The section the home page's reporter sends live events under. */
    const val PAGE_SECTION = "shopee_live"

    /** A card of the section (the see-more card and link). */
    @JvmStatic
    fun createCard(targetType: String): JSONObject = create(targetType)

    /** A live, upcoming or replay item's banner. */
    @JvmStatic
    fun createBanner(targetType: String): JSONObject = create(targetType)

    private fun create(targetType: String): JSONObject = JSONObject()
        .put("pageType", "home")
        .put("pageSection", PAGE_SECTION)
        .put("targetType", targetType)

    /** An item's data: its place in the list, its kind and the ids it has. */
    @JvmStatic
    fun data(item: JSONObject): JSONObject {
        val data = JSONObject().put("location", item.optInt("index")).put("type", item.optInt("vtype"))
        for (key in arrayOf("session_id", "record_id", "plan_id")) {
            if (item.has(key)) data.put(key, item.opt(key))
        }
        return data
    }

    /** The recommendation an item came with. */
    @JvmStatic
    fun pubData(item: JSONObject): JSONObject {
        val data = JSONObject()
        for (key in arrayOf("recommendation_algorithm", "recommendation_info", "recommendation_reason")) {
            if (item.has(key)) data.put(key, item.opt(key))
        }
        return data
    }

    /** An ad item's ads data (its ads_reason) with the operation reported. */
    @JvmStatic
    fun adsData(item: JSONObject, operation: TrackingOperationType): JSONObject =
        AdsTracker.buildAdsEvent(AdsTracker.parseAdsData(item.optJSONObject("ads_reason") ?: JSONObject()), operation.value)
}
