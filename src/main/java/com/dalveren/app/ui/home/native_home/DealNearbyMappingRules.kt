/*
 * Turns deal-nearby JSON into what the home screen binds: banner and outlet lists stamped with
 * their positions, display strings, image URLs, in-app route links and tracking payloads.
 * getBanners and getOutlets change the incoming objects in place, adding location_index, and also
 * bannerId for banners. The tracking builders later read those stamped fields back, so an entry
 * should pass through the list methods before its UBT methods run. Each UBT method sends its
 * request through NativeHomeTracker.track and returns the request as a JSON string. Route builders
 * read coordinates from LocationCache and use 0.0 when no location is cached.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.service.LocationCache
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class has no instance fields; results depend on the arguments, LocationCache, the current
 * language code, the clock and the companion constants.
 */
@Keep
class DealNearbyMappingRules {
    /**
     * Stamps each object entry with its index and with a bannerId taken from "id" when present,
     * and returns the same array rather than a copy. Non-object entries are skipped but still
     * count toward the index. Example: three objects without "id" stamped at time T get bannerIds
     * T, T+1 and T+2.
     */
    fun getBanners(banners: JSONArray): JSONArray {
        // Fallback ids are consecutive timestamps, advanced only for entries that are objects
        var bannerId = Date().time
        // length holds the last index; an empty array gives -1, so the do-while is skipped and the
        // array comes back unchanged.
        val length = banners.length() - 1
        if (length >= 0) {
            var i = 0
            do {
                val banner = banners.optJSONObject(i)
                if (banner != null) {
                    banner.put("location_index", i)
                    banner.put("bannerId", banner.optLong("id", bannerId))
                    bannerId++
                }
            } while (i++ != length)
        }
        return banners
    }

    /**
     * Arrays of at most 9 entries are stamped in place and returned whole. Longer arrays are cut
     * to their first ten entries in a new array, followed by a see-more marker entry. Example: 15
     * outlets give indices 0 to 9 plus the marker at location_index 10. Exactly 10 outlets also
     * take the second path, keeping all ten and adding the marker.
     */
    fun getOutlets(outlets: JSONArray): JSONArray {
        if (outlets.length() <= ONE_LINE_ITEMS_COUNT) {
            val count = outlets.length() - 1
            if (count >= 0) {
                var i = 0
                do {
                    outlets.optJSONObject(i)?.put("location_index", i)
                } while (i++ != count)
            }
            return outlets
        }

        val data = JSONArray()

        // Copies indices 0 through 9. The outlet objects are shared with the input array, so the
        // location_index put also changes the caller's entries.
        for (i in 0 until (ONE_LINE_ITEMS_COUNT + 1)) {
            val outlet = outlets.optJSONObject(i)
            data.put(outlet?.apply {
                put("location_index", i)
            })
        }
        // The marker carries only seeMoreVisible and a location index; isSeeMoreVisible detects
        // it, and the UBT methods route it to the see-more-card payloads.
        data.put(JSONObject().apply {
            put(KEY_SEE_MORE_VISIBLE, true)
            put("location_index", ONE_LINE_ITEMS_COUNT + 1)
        })
        return data
    }

    /**
     * Runs getBanners, so checking visibility also re-stamps every banner, and entries without
     * "id" get new timestamp-based bannerIds from the current clock.
     */
    fun isBannerVisible(banners: JSONArray): Boolean {
        return getBanners(banners).length() > 0
    }

    fun getIndicatorVisibility(banners: JSONArray): Boolean {
        return getBanners(banners).length() > 1
    }

    fun getBannerImgUrl(banner: JSONObject): String {
        return banner.optString("banner_url")
    }

    fun getBannerActionUrl(banner: JSONObject): String {
        return banner.optString("redirect_url")
    }

    fun headerText(): String {
        return StringResources.getString(
            "sp_label_deals_nearby",
            R.string.sp_label_deals_nearby
        ).uppercase(Locale.getDefault())
    }

    /**
     * Uses the "text" field when it is present and non-empty, otherwise the localized default from
     * the no-argument overload; a null data object also gets the default.
     */
    fun headerText(data: JSONObject?): String {
        return (data?.optString("text")
            ?.takeIf { it.isNotEmpty() }
            ?: headerText()).uppercase(Locale.getDefault())
    }

    fun getName(outlet: JSONObject): String {
        return outlet.optString("name")
    }

    fun getDistance(outlet: JSONObject): String {
        return convertDistanceUnit(outlet.optDouble("distance"))
    }

    /**
     * Formats the value as whole metres below 1000, as km with two decimals from 1000 to below
     * 10000, as km with one decimal from 10000 to below 100000, and as whole km with a ".0" suffix
     * from 100000 up. Examples: 523.7 gives "523 m", 1500 gives "1.50 km", 12345 gives "12.3 km"
     * and 123456 gives "123.0 km".
     */
    private fun convertDistanceUnit(distance: Double): String {
        return try {
            // A missing distance arrives as NaN from optDouble. Kotlin converts NaN to 0, every
            // comparison below is false, and the result is "0 m".
            var disNum = distance.toLong().toString()
            var unit = "m"
            if (distance >= 100000.0) {
                disNum = (Math.round(distance / 1000.0)).toDouble().toString()
                unit = "km"
            } else if (distance >= 10000.0) {
                // Rounding distance/100 and then dividing by 10 keeps one decimal: 12345 becomes
                // round(123.45) = 123, which becomes 12.3.
                disNum = padTrailingZero((Math.round(distance / 100)).toDouble() / 10, 4)
                unit = "km"
            } else if (distance >= 1000.0) {
                // Keeps two decimals: 1234 becomes round(123.4) = 123, which becomes 1.23. Padding
                // turns 1.5 (from 1500) into "1.50" and 1.0 into "1.00", so this range always
                // shows two decimals.
                disNum = padTrailingZero((Math.round(distance / 10)).toDouble() / 100, 4)
                unit = "km"
            }
            "$disNum $unit"
        } catch (e: Exception) {
            // Any exception is logged at debug level and the distance text is left empty.
            Logger2.d(e)
            ""
        }
    }

    /**
     * English reads "caption" and every other language code reads "caption_local", so an outlet
     * without the local field shows no caption outside English.
     */
    fun getCaption(outlet: JSONObject): String {
        return if (ShopeeApplication.get().component.languageManager().currentLanguageCode == "en"
        ) {
            outlet.optString("caption")
        } else {
            outlet.optString("caption_local")
        }
    }

    fun isEnableRibbonCountryID(outlet: JSONObject): Boolean {
        val caption = getCaption(outlet)
        return if (caption.isEmpty()) {
            false
        } else
            "BR" == COUNTRY_ID_CODE
    }

    /**
     * True when either part of the split caption, the text without the value or the value itself,
     * is non-empty.
     */
    fun isEnableRibbonCountryTH_VN(outlet: JSONObject): Boolean {
        val captionWOValue = getCaptionWoValue(outlet)
        val captionValue = getCaptionValue(outlet)
        return captionWOValue.isNotEmpty() || captionValue.isNotEmpty()
    }

    fun getCaptionWoValue(outlet: JSONObject): String {
        return outlet.optString("caption_wo_value")
    }

    fun getCaptionValue(outlet: JSONObject): String {
        return outlet.optString("caption_value")
    }

    fun getLocation(outlet: JSONObject): String {
        return outlet.optString("location")
    }

    /**
     * Builds the outlet detail route with the outlet id, a fixed source tag, the cached
     * coordinates, and search_id sent as publishId. A missing string field gives an empty
     * parameter, and no cached location gives 0.0 for both coordinates.
     */
    fun getOutletAppRl(outlet: JSONObject): String {
        val latitude = LocationCache.location?.latitude ?: 0.0
        val longitude = LocationCache.location?.longitude ?: 0.0
        val outletId = outlet.optString("id")
        val publishId = outlet.optString("search_id")
        val sb = StringBuilder("rn/@shopee-rn/localservice/OUTLET_DETAIL")
        sb.apply {
            append("?")
                .append("outletId")
                .append("=")
                .append(outletId)
                .append("&")
                .append(KEY_DP_FROM_SOURCE)
                .append("=")
                .append(VALUE_DP_FROM_SOURCE)
                .append("&")
                .append("latitude")
                .append("=")
                .append(latitude)
                .append("&")
                .append("longitude")
                .append("=")
                .append(longitude)
                .append("&")
                .append("publishId")
                .append("=")
                .append(publishId)
        }
        return sb.toString()
    }

    /**
     * Falls back to the bundled default drawable when the outlet has no "hash".
     */
    fun getOutLetImgUrl(outlet: JSONObject): String {
        val url = outlet.optString("hash")
        return url.ifEmpty {
            DEFAULT_IMG_URL
        }
    }

    /**
     * Matches getSeeMoreLink except that tabName is "nearby" instead of "home".
     */
    fun getItemSeeMoreLink(): String {
        val latitude = LocationCache.location?.latitude ?: 0.0
        val longitude = LocationCache.location?.longitude ?: 0.0
        val sb = StringBuilder("rn/@shopee-rn/localservice/INDEX")
        sb.apply {
            append("?")
                .append("tabName")
                .append("=")
                .append("nearby")
                .append("&")
                .append(KEY_DP_FROM_SOURCE)
                .append("=")
                .append(VALUE_DP_FROM_SOURCE)
                .append("&")
                .append("latitude")
                .append("=")
                .append(latitude)
                .append("&")
                .append("longitude")
                .append("=")
                .append(longitude)
        }
        return sb.toString()
    }

    fun getSeeMoreLink(): String {
        val latitude = LocationCache.location?.latitude ?: 0.0
        val longitude = LocationCache.location?.longitude ?: 0.0
        val sb = StringBuilder("rn/@shopee-rn/localservice/INDEX")
        sb.apply {
            append("?")
                .append("tabName")
                .append("=")
                .append("home")
                .append("&")
                .append(KEY_DP_FROM_SOURCE)
                .append("=")
                .append(VALUE_DP_FROM_SOURCE)
                .append("&")
                .append("latitude")
                .append("=")
                .append(latitude)
                .append("&")
                .append("longitude")
                .append("=")
                .append(longitude)
        }
        return sb.toString()
    }

    fun getItemHeight(ribbon: JSONObject): String {
        return if ("BR" == "TH") {
            ITEM_OUT_LET_HEIGHT_WITH_NEW_RIBBON_TH
        } else {
            ITEM_OUT_LET_HEIGHT_NORMAL
        }
    }

    fun seeMoreString(): String {
        return StringResources.getString(
            "label_see_more_camel",
            R.string.label_see_more_camel
        )
    }

    fun seeMoreCardString(): String {
        return StringResources.getString(
            "label_see_more",
            R.string.label_see_more
        )
    }

    /**
     * optBoolean defaults to false, so only entries that carry seeMoreVisible set to true count,
     * such as the marker appended by getOutlets.
     */
    fun isSeeMoreVisible(data: JSONObject): Boolean {
        return data.optBoolean(KEY_SEE_MORE_VISIBLE)
    }

    /**
     * The marker entry gets the see-more-card payload. A real outlet gets an outlet_card payload
     * whose data block maps outlet fields to tracking keys, with the caption sent as
     * outlet_regular_pro. Missing numeric fields become 0, and optInt truncates the double
     * distance.
     */
    fun getOutletUBTClick(outlet: JSONObject): String {
        return if (isSeeMoreVisible(outlet)) {
            getSeeMoreCardUBTClick()
        } else {
            val id = outlet.optInt("id")
            val locationIndex = outlet.optInt("location_index")
            val city = outlet.optString("location")
            val bannerId = outlet.optString("caption")
            val distance = outlet.optInt("distance")
            val searchId = outlet.optString("search_id")
            val abGroup = outlet.optString("ab_group")

            val data = JSONObject().apply {
                put(OUTLET_KEY_ID, id)
                put(OUTLET_KEY_LOCATION, locationIndex)
                put(OUTLET_KEY_CITY, city)
                put(OUTLET_KEY_CAPTION, bannerId)
                put(OUTLET_KEY_DISTANCE, distance)
                put(OUTLET_KEY_SEARCH_ID, searchId)
                put(OUTLET_KEY_AB_GROUP, abGroup)
            }

            val ubtRequest = JSONObject().apply {
                put("pageType", PAGE_TYPE_HOME)
                put("pageSection", PAGE_SECTION_DEALS_NEARBY)
                put("targetType", TARGET_TYPE_OUTLET_CARD)
                put("data", data)
            }
            // Tracking happens before the return, so each call both records the request and
            // returns the same string.
            NativeHomeTracker.track(ubtRequest, null)
            ubtRequest.toString()
        }
    }

    /**
     * Builds the same payload as getOutletUBTClick; click and impression differ only in who calls
     * them, not in the JSON.
     */
    fun getOutletUBTImpression(outlet: JSONObject): String {
        return if (isSeeMoreVisible(outlet)) {
            getSeeMoreCardUBTImpression()
        } else {
            val id = outlet.optInt("id")
            val locationIndex = outlet.optInt("location_index")
            val city = outlet.optString("location")
            val bannerId = outlet.optString("caption")
            val distance = outlet.optInt("distance")
            val searchId = outlet.optString("search_id")
            val abGroup = outlet.optString("ab_group")

            val data = JSONObject().apply {
                put(OUTLET_KEY_ID, id)
                put(OUTLET_KEY_LOCATION, locationIndex)
                put(OUTLET_KEY_CITY, city)
                put(OUTLET_KEY_CAPTION, bannerId)
                put(OUTLET_KEY_DISTANCE, distance)
                put(OUTLET_KEY_SEARCH_ID, searchId)
                put(OUTLET_KEY_AB_GROUP, abGroup)
            }

            val ubtRequest = JSONObject().apply {
                put("pageType", PAGE_TYPE_HOME)
                put("pageSection", PAGE_SECTION_DEALS_NEARBY)
                put("targetType", TARGET_TYPE_OUTLET_CARD)
                put("data", data)
            }
            NativeHomeTracker.track(ubtRequest, null)
            ubtRequest.toString()
        }
    }

    /**
     * Reads the location_index and bannerId stamped by getBanners, so a banner that has not passed
     * through it reports 0 for both. When a tracking entry is found, its campaign, banner id,
     * source and deep-link data extend or override the data block. The same fields, plus slot and
     * json data, also go into ads_data.
     */
    fun getBannerUBTClick(banner: JSONObject, banners: JSONArray?): String {
        val extension = getBannerActionUrl(banner)
        val locationIndex = banner.optInt("location_index")
        val bannerId = banner.optLong("bannerId")
        val imageHash = banner.optString("hash")

        val data = JSONObject().apply {
            put("banner_url", extension)
            put("location", locationIndex)
            put("banner_id", bannerId)
            put("image_hash", imageHash)
        }
        val trackData = getBannerTrackingData(banners, bannerId, locationIndex)

        trackData?.let {
            data.apply {
                put("campaign_unit_id", it.optInt(KEY_CAMPAIGN_UNIT_ID))
                // Replaces the stamped long banner id with the tracking entry's banner_id, read as
                // an int.
                put("banner_id", it.optInt(KEY_BANNER_ID))
                put("banner_source", it.optInt(KEY_SOURCE))
                put("extension", it.optString(KEY_DL_JSON_DATA))
            }
        }

        val adsData = JSONObject().apply {
            put(KEY_TARGET_URL, banner.optString("redirect_url"))
            put(KEY_IMAGE_HASH, banner.optString("hash"))
            trackData?.let {
                put(KEY_CAMPAIGN_UNIT_ID, it.optInt(KEY_CAMPAIGN_UNIT_ID))
                put(KEY_BANNER_ID, it.optInt(KEY_BANNER_ID))
                put(KEY_BANNER_SOURCE, it.optInt(KEY_SOURCE))
                put(KEY_SLOT_ID, it.optString(KEY_SLOT_ID))
                put(KEY_JSON_DATA, it.optString(KEY_JSON_DATA))
                put(KEY_DL_JSON_DATA, it.optString(KEY_DL_JSON_DATA))
            }
        }

        val ubtRequest = JSONObject().apply {
            put("pageType", PAGE_TYPE_HOME)
            put("pageSection", PAGE_SECTION_DEALS_NEARBY)
            put("targetType", TARGET_TYPE_BANNER)
            put("data", data)
        }
        NativeHomeTracker.track(ubtRequest, null)
        // ads_data is added after track, so the tracker gets the request without it while the
        // returned string includes it.
        ubtRequest.put(KEY_ADS_DATA, adsData)
        return ubtRequest.toString()
    }

    /**
     * Mirrors getBannerUBTClick field for field, including adding ads_data only after tracking.
     */
    fun getBannerUBTImpression(banner: JSONObject, banners: JSONArray?): String {
        val extension = getBannerActionUrl(banner)
        val locationIndex = banner.optInt("location_index")
        val bannerId = banner.optLong("bannerId")
        val imageHash = banner.optString("hash")

        val data = JSONObject().apply {
            put("banner_url", extension)
            put("location", locationIndex)
            put("banner_id", bannerId)
            put("image_hash", imageHash)
        }
        val trackData = getBannerTrackingData(banners, bannerId, locationIndex)

        trackData?.let {
            data.apply {
                put("campaign_unit_id", it.optInt(KEY_CAMPAIGN_UNIT_ID))
                put("banner_id", it.optInt(KEY_BANNER_ID))
                put("banner_source", it.optInt(KEY_SOURCE))
                put("extension", it.optString(KEY_DL_JSON_DATA))
            }
        }

        val adsData = JSONObject().apply {
            put(KEY_TARGET_URL, banner.optString("redirect_url"))
            put(KEY_IMAGE_HASH, banner.optString("hash"))
            trackData?.let {
                put(KEY_CAMPAIGN_UNIT_ID, it.optInt(KEY_CAMPAIGN_UNIT_ID))
                put(KEY_BANNER_ID, it.optInt(KEY_BANNER_ID))
                put(KEY_BANNER_SOURCE, it.optInt(KEY_SOURCE))
                put(KEY_SLOT_ID, it.optString(KEY_SLOT_ID))
                put(KEY_JSON_DATA, it.optString(KEY_JSON_DATA))
                put(KEY_DL_JSON_DATA, it.optString(KEY_DL_JSON_DATA))
            }
        }

        val ubtRequest = JSONObject().apply {
            put("pageType", PAGE_TYPE_HOME)
            put("pageSection", PAGE_SECTION_DEALS_NEARBY)
            put("targetType", TARGET_TYPE_BANNER)
            put("data", data)
        }
        NativeHomeTracker.track(ubtRequest, null)
        ubtRequest.put(KEY_ADS_DATA, adsData)
        return ubtRequest.toString()
    }

    /**
     * The see-more and see-all payloads have no data block, only page type, section and target
     * type.
     */
    private fun getSeeMoreCardUBTClick(): String {
        val ubtRequest = JSONObject().apply {
            put("pageType", PAGE_TYPE_HOME)
            put("pageSection", PAGE_SECTION_DEALS_NEARBY)
            put("targetType", TARGET_TYPE_SEE_MORE_CARD)
        }
        NativeHomeTracker.track(ubtRequest, null)
        return ubtRequest.toString()
    }

    private fun getSeeMoreCardUBTImpression(): String {
        val ubtRequest = JSONObject().apply {
            put("pageType", PAGE_TYPE_HOME)
            put("pageSection", PAGE_SECTION_DEALS_NEARBY)
            put("targetType", TARGET_TYPE_SEE_MORE_CARD)
        }
        NativeHomeTracker.track(ubtRequest, null)
        return ubtRequest.toString()
    }

    fun getSeeAllLabelUBTClick(): String {
        val ubtRequest = JSONObject().apply {
            put("pageType", PAGE_TYPE_HOME)
            put("pageSection", PAGE_SECTION_DEALS_NEARBY)
            put("targetType", TARGET_TYPE_SEE_ALL_LINK)
        }
        NativeHomeTracker.track(ubtRequest, null)
        return ubtRequest.toString()
    }

    // Looks up the tracking entry by banner id, falling back to the entry at the banner's position
    private fun getBannerTrackingData(banners: JSONArray?, bannerId: Long, locationIndex: Int): JSONObject? {
        // A null array gives a count of 0 and null at every lookup, so the method returns null.
        val count = banners?.length() ?: 0
        var trackData: JSONObject? = null
        var i = 0
        do {
            val data = banners?.optJSONObject(i)
            // Compares the tracking entry's "banner_id", read as a long, with the stamped
            // bannerId; entries without that field read as 0.
            if (data?.optLong("banner_id") == bannerId) {
                trackData = banners?.getJSONObject(i)
                break
            }
        } while (i++ != count)
        if (trackData == null) {
            // Falls back to the entry at the banner's position; the result is null if that index
            // is out of range or does not hold an object.
            trackData = banners?.optJSONObject(locationIndex)
        }
        return trackData
    }

    /**
     * Appends a dot when there is none, then zeros up to targetLength. Strings already at or past
     * that length are returned unchanged: 1.5 with length 4 gives "1.50", while 12.34 stays
     * "12.34".
     */
    private fun padTrailingZero(value: Double, targetLength: Int): String {
        var newValue = value.toString()
        if (newValue.length < targetLength) {
            if (!newValue.contains(".")) {
                newValue += '.'
            }
            for (i in newValue.length until targetLength) {
                newValue += '0'
            }
        }
        return newValue
    }

    companion object {
        /**
         * Up to 9 outlets show without a see-more card; a longer list is cut to ten outlets plus
         * the card.
         */
        const val ONE_LINE_ITEMS_COUNT = 9
        private const val KEY_DP_FROM_SOURCE = "dp_from_source"
        private const val VALUE_DP_FROM_SOURCE = "34_ls_home_lsmodule"
        private const val DEFAULT_IMG_URL = "res://drawable?name=ic_deal_nearby_default"
        private const val OUTLET_KEY_ID = "outlet_id"
        private const val OUTLET_KEY_LOCATION = "location"
        private const val OUTLET_KEY_CITY = "city"
        private const val OUTLET_KEY_CAPTION = "outlet_regular_pro"
        private const val OUTLET_KEY_DISTANCE = "distance"
        private const val OUTLET_KEY_SEARCH_ID = "search_id"
        private const val OUTLET_KEY_AB_GROUP = "ab_group"
        private const val TARGET_TYPE_BANNER = "banner"
        private const val TARGET_TYPE_OUTLET_CARD = "outlet_card"
        private const val TARGET_TYPE_SEE_MORE_CARD = "see_more_card"
        private const val TARGET_TYPE_SEE_ALL_LINK = "see_all_link"
        private const val KEY_IMAGE_HASH = "image_hash"
        private const val KEY_TARGET_URL = "target_url"
        private const val KEY_CAMPAIGN_UNIT_ID = "campaign_unit_id"
        private const val KEY_BANNER_ID = "banner_id"
        private const val KEY_BANNER_SOURCE = "banner_source"
        private const val KEY_SOURCE = "source"
        private const val KEY_DL_JSON_DATA = "dl_json_data"
        private const val KEY_SLOT_ID = "slot_id"
        private const val KEY_JSON_DATA = "json_data"
        private const val KEY_ADS_DATA = "ads_data"
        /**
         * Marks the see-more entries that getOutlets appends and isSeeMoreVisible checks.
         */
        private const val KEY_SEE_MORE_VISIBLE = "seeMoreVisible"
        private const val COUNTRY_ID_CODE = "ID"
        private const val ITEM_OUT_LET_HEIGHT_WITH_NEW_RIBBON_TH = "388rp"
        private const val ITEM_OUT_LET_HEIGHT_NORMAL = "369rp"
        private const val PAGE_TYPE_HOME = "home"
        private const val PAGE_SECTION_DEALS_NEARBY = "deals_nearby"

        const val TAG = "DNMappingRules"
    }
}
