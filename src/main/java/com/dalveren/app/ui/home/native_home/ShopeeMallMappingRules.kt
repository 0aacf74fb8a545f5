/*
 * Turns home-page mall section data into values for a view layer: titles, selling-point icons and
 * texts, image URLs, a card list height, and banner and shop card lists. getItemData and
 * getBannerData write a positional "location" on each entry. The click and impression builders
 * later copy that field into their tracking payloads. Every tracking builder starts from the same
 * pageType and pageSection pair, adds a targetType or an event, passes the object to
 * NativeHomeTracker.track and returns it, either as a JSONObject or as a string. Each when block
 * that picks a resource or icon switches on the literal "BR", so it takes the same branch on every
 * call.
 */
package com.dalveren.app.ui.home.native_home

import android.net.Uri
import androidx.annotation.Keep
import com.garena.android.appkit.tools.AppKitTools
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.tracker.TrackEventBuilder
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class has no fields, so calls share no state except the JSON objects passed in, which
 * getItemData and getBannerData modify in place.
 */
@Keep
class ShopeeMallMappingRules {
    /**
     * The section-level impression uses an empty targetType, which sets it apart from the
     * see_more_link, info_button, banner and see_more_card targets built elsewhere in the class.
     */
    fun getSectionImpressionData(): JSONObject {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        // The cast selects the JSONObject(Map) constructor, and the two entries become the base
        // fields of the event.
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "")
        NativeHomeTracker.track(track, null)
        return track
    }

    /**
     * optString gives "" for a missing key, so null data, a missing "text" key and an empty text
     * all fall back to the resource title. The result is uppercased in every case.
     */
    fun getShopeeMallTitle(data: JSONObject?): String {
        return (data?.optString("text")?.takeIf { it.isNotEmpty() }
                ?: getShopeeMallTitle()).uppercase()
    }

    fun getShopeeMallTitle(): String {
        // The subject is the literal "BR", so the label_official_shops_BR id is chosen on every
        // call and no other branch is reached.
        val title = when ("BR") {
            "ID" -> R.string.label_official_shops_ID
            "MY" -> R.string.label_official_shops_MY
            "MX" -> R.string.label_official_shops_MX
            "BR" -> R.string.label_official_shops_BR
            "PH" -> R.string.label_official_shops_PH
            "TH" -> R.string.label_official_shops_TH
            "TW" -> R.string.label_official_shops_TW
            "VN" -> R.string.label_official_shops_VN
            else -> R.string.label_official_shops_SG
        }
        // Both the key name and the chosen resource id go to StringResources.getString, and its
        // result is uppercased.
        return StringResources
            .getString("label_official_shops_BR", title)
            .uppercase()
    }

    /**
     * Uses the same base fields as the section impression, with targetType see_more_link, and
     * returns the JSON as a string rather than the object.
     */
    fun getSeeMoreClickData(): String {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "see_more_link")
        NativeHomeTracker.track(track, null)
        return track.toString()
    }

    fun getImageUrl(image: String?): String {
        if (image.isNullOrEmpty()) return ""
        if (image.startsWith("res://")) return image
        return MappingRules.generateFullUrl(image)
    }

    fun getCardListHeight(): Int {
        // The configured line-height dimension is converted from px to dp, and it only counts when
        // DesignToken.isEnable is set.
        val radius = AppKitTools.pxToDp(ConfigCenter.getDimension(R.dimen.shp_typography_token_small_line_height))
        // Example: if the dimension converts to 16 dp, the height is 172 with design tokens on and
        // a fixed 170 with them off.
        return if (DesignToken.isEnable) {
            156 + radius
        } else {
            170
        }
    }

    fun getPoint1Icon(): String {
        // "BR" matches none of the listed cases, so the else branch returns icon_return.
        val icon = when ("BR") {
            "SG", "ID", "VN" -> "res://drawable?name=icon_return"
            "MY", "PH" -> "res://drawable?name=icon_guaranty"
            "TW" -> "res://drawable?name=icon_return_tw"
            "TH" -> "res://drawable?name=icon_special_deals"
            else -> "res://drawable?name=icon_return"
        }
        return icon
    }

    fun getPoint1Text(): String {
        // As with the title, the literal "BR" always selects the _1_BR resource id, which goes to
        // StringResources.getString along with its key name.
        val text = when ("BR") {
            "ID" -> R.string.label_official_shop_selling_points_1_ID
            "MY" -> R.string.label_official_shop_selling_points_1_MY
            "MX" -> R.string.label_official_shop_selling_points_1_MX
            "BR" -> R.string.label_official_shop_selling_points_1_BR
            "PH" -> R.string.label_official_shop_selling_points_1_PH
            "TH" -> R.string.label_official_shop_selling_points_1_TH
            "TW" -> R.string.label_official_shop_selling_points_1_TW
            "VN" -> R.string.label_official_shop_selling_points_1_VN
            else -> R.string.label_official_shop_selling_points_1_SG
        }
        return StringResources.getString("label_official_shop_selling_points_1_BR", text)
    }

    fun getPoint2Icon(): String {
        // "BR" is not listed, so the else branch returns icon_guaranty.
        val icon = when ("BR") {
            "SG", "ID", "VN", "TH" -> "res://drawable?name=icon_guaranty"
            "MY", "PH" -> "res://drawable?name=icon_return"
            "TW" -> "res://drawable?name=icon_free_shipping_tw"
            else -> "res://drawable?name=icon_guaranty"
        }
        return icon
    }

    fun getPoint2Text(): String {
        val text = when ("BR") {
            "ID" -> R.string.label_official_shop_selling_points_2_ID
            "MY" -> R.string.label_official_shop_selling_points_2_MY
            "MX" -> R.string.label_official_shop_selling_points_2_MX
            "BR" -> R.string.label_official_shop_selling_points_2_BR
            "PH" -> R.string.label_official_shop_selling_points_2_PH
            "TH" -> R.string.label_official_shop_selling_points_2_TH
            "TW" -> R.string.label_official_shop_selling_points_2_TW
            "VN" -> R.string.label_official_shop_selling_points_2_VN
            else -> R.string.label_official_shop_selling_points_2_SG
        }
        return StringResources.getString("label_official_shop_selling_points_2_BR", text)
    }

    fun getPoint3Icon(): String {
        // "BR" is not listed, so the else branch returns icon_free_shipping.
        val icon = when ("BR") {
            "SG", "ID", "VN", "PH", "MY" -> "res://drawable?name=icon_free_shipping"
            "TW" -> "res://drawable?name=icon_guaranty_tw"
            "TH" -> "res://drawable?name=icon_return"
            else -> "res://drawable?name=icon_free_shipping"
        }
        return icon
    }

    fun getPoint3Text(): String {
        val text = when ("BR") {
            "ID" -> R.string.label_official_shop_selling_points_3_ID
            "MY" -> R.string.label_official_shop_selling_points_3_MY
            "MX" -> R.string.label_official_shop_selling_points_3_MX
            "BR" -> R.string.label_official_shop_selling_points_3_BR
            "PH" -> R.string.label_official_shop_selling_points_3_PH
            "TH" -> R.string.label_official_shop_selling_points_3_TH
            "TW" -> R.string.label_official_shop_selling_points_3_TW
            "VN" -> R.string.label_official_shop_selling_points_3_VN
            else -> R.string.label_official_shop_selling_points_3_SG
        }
        return StringResources.getString("label_official_shop_selling_points_3_BR", text)
    }

    fun getInfoClickData(): String {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "info_button")
        NativeHomeTracker.track(track, null)
        return track.toString()
    }

    /**
     * getItemData writes ITEM_TYPE on each card. TYPE_SHOP_ITEM marks shop and brand cards,
     * TYPE_MORE_ITEM marks the trailing card, and the item click and impression builders branch on
     * these values.
     */
    companion object {
        const val ITEM_TYPE = "item_type"
        const val TYPE_MORE_ITEM = "shopee_mall_more"
        const val TYPE_SHOP_ITEM = "shopee_mall_item"
    }

    /**
     * Builds a banner impression from one entry of getBannerData, whose location field is the
     * index written there. A missing int reads as 0 and a missing string as "". The event reaches
     * the tracker with pageType, pageSection, targetType and data set. ads_data is put on the same
     * object only after that call and is part of the returned value.
     */
    fun getBannerImpressionDataForSdk(config: JSONObject): JSONObject {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "banner")

        val data = JSONObject()
        data.put("location", config.optInt("location"))
        data.put("banner_url", config.optString("image_url"))
        data.put("image_hash", config.optString("image_hash"))

        // banner_metadata is optional. Without it, data and ads_data carry only the top-level
        // location, URL and image_hash fields.
        val meta = config.optJSONObject("banner_metadata")
        if (meta != null) {
            data.put("campaign_unit_id", meta.optInt("campaign_unit_id"))
            data.put("banner_id", meta.optInt("banner_id"))
            data.put("banner_source", meta.optInt("source"))
            // extension carries the dl_json_data string, which ads_data below also carries under
            // its own key.
            data.put("extension", meta.optString("dl_json_data"))
        }

        track.put("data", data)
        NativeHomeTracker.track(track, null)

        val adData = JSONObject()
        adData.put("target_url", config.optString("target_url"))
        adData.put("image_hash", config.optString("image_hash"))

        if (meta != null) {
            adData.put("campaign_unit_id", meta.optInt("campaign_unit_id"))
            adData.put("banner_id", meta.optInt("banner_id"))
            adData.put("banner_source", meta.optInt("source"))
            adData.put("slot_id", meta.optString("slot_id"))
            adData.put("json_data", meta.optString("json_data"))
            adData.put("dl_json_data", meta.optString("dl_json_data"))
        }

        track.put("ads_data", adData)
        return track
    }

    /**
     * Only the first element of bannerElement is read, and the length of its banners array is the
     * count. A null or empty outer array, or a first element with no banners array, gives 0.
     */
    fun getBannerCount(bannerElement: JSONArray?): Int {
        if (bannerElement == null || bannerElement.length() == 0) return 0
        val check = bannerElement.optJSONObject(0)
        val banners = check.optJSONArray("banners")
        banners?.let {
            return it.length()
        }
        return 0
    }

    /**
     * Returns true exactly when getBannerCount finds at least one banner.
     */
    fun getBannerVisible(bannerElement: JSONArray?): Boolean {
        return getBannerCount(bannerElement) > 0
    }

    /**
     * Builds the same data and ads_data fields as the impression version. Only the insertion order
     * of banner_url and location differs, and ads_data is again added after the tracker call.
     */
    fun getBannerClickData(config: JSONObject): JSONObject {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "banner")

        val data = JSONObject()
        data.put("banner_url", config.optString("image_url"))
        data.put("location", config.optInt("location"))
        data.put("image_hash", config.optString("image_hash"))

        val meta = config.optJSONObject("banner_metadata")
        if (meta != null) {
            data.put("campaign_unit_id", meta.optInt("campaign_unit_id"))
            data.put("banner_id", meta.optInt("banner_id"))
            data.put("banner_source", meta.optInt("source"))
            data.put("extension", meta.optString("dl_json_data"))
        }

        track.put("data", data)
        NativeHomeTracker.track(track, null)

        val adData = JSONObject()
        adData.put("target_url", config.optString("target_url"))
        adData.put("image_hash", config.optString("image_hash"))

        if (meta != null) {
            adData.put("campaign_unit_id", meta.optInt("campaign_unit_id"))
            adData.put("banner_id", meta.optInt("banner_id"))
            adData.put("banner_source", meta.optInt("source"))
            adData.put("slot_id", meta.optString("slot_id"))
            adData.put("json_data", meta.optString("json_data"))
            adData.put("dl_json_data", meta.optString("dl_json_data"))
        }

        track.put("ads_data", adData)
        return track
    }

    /**
     * Returns the first element's banners array itself, after writing each banner's index into its
     * location field. Calling it again writes the same values. A null or empty outer array, or a
     * missing banners array, gives null.
     */
    fun getBannerData(bannerElement: JSONArray?): JSONArray? {
        if (bannerElement == null || bannerElement.length() == 0) return null
        val check = bannerElement.optJSONObject(0)
        val banners = check.optJSONArray("banners")
        var i = 0
        banners?.let {
            while (i < it.length()) {
                val obj = it.optJSONObject(i)
                // Example: three banners get locations 0, 1 and 2, which the banner click and
                // impression builders read back through optInt.
                obj.put("location", i)
                i++
            }
        }
        return banners
    }

    fun getShopItemMoreClickData(): String {
        val inner = mutableMapOf(
            "pageType" to "home",
            "pageSection" to "official_mall_new"
        )
        val track = JSONObject(inner as Map<*, *>)
        track.put("targetType", "see_more_card")
        NativeHomeTracker.track(track, null)
        return track.toString()
    }

    /**
     * The event depends on the card kind. Shop-type cards with isBrand give a recommended_brand
     * event with the full image URL. Other shop-type cards give a shop event. Any other card, such
     * as the more card, gives see_more_card with no data.
     */
    fun getItemClickData(data: JSONObject): String {
        if (data.optString(ITEM_TYPE) == TYPE_SHOP_ITEM) {
            if (data.optBoolean("isBrand")) {
                val track = TrackEventBuilder.create("recommended_brand")
                val brandInfo = JSONObject()
                brandInfo.put("image_url", MappingRules.generateFullUrl(data.optString("image")))
                track.put("data", brandInfo)
                NativeHomeTracker.track(track, null)
                return track.toString()
            } else {
                val track = TrackEventBuilder.create("shop")
                val shopInfo = JSONObject()
                val url = data.optString("url")
                // smtt is read from the shop URL's query. When it is absent, getQueryParameter
                // returns null, and JSONObject.put with a null value leaves shop_banner_id out.
                val bannerId = Uri.parse(url).getQueryParameter("smtt")
                shopInfo.put("shop_url", url)
                shopInfo.put("location", data.optInt("location"))
                shopInfo.put("shopid", data.optLong("shopid"))
                shopInfo.put("shop_banner_id", bannerId)
                shopInfo.put("recommendation_algorithm", data.optString("recommendation_algorithm"))
                shopInfo.put("recommendation_info", data.optString("recommendation_info"))
                track.put("data", shopInfo)
                NativeHomeTracker.track(track, null)
                return track.toString()
            }
        } else {
            val track = TrackEventBuilder.create("see_more_card")
            NativeHomeTracker.track(track, null)
            return track.toString()
        }
    }

    /**
     * Follows getItemClickData branch for branch with the same payloads, but returns the
     * JSONObject instead of its string form.
     */
    fun getItemImpressionDataForSdk(data: JSONObject): JSONObject {
        if (data.optString(ITEM_TYPE) == TYPE_SHOP_ITEM) {
            if (data.optBoolean("isBrand")) {
                val track = TrackEventBuilder.create("recommended_brand")
                val brandInfo = JSONObject()
                brandInfo.put("image_url", MappingRules.generateFullUrl(data.optString("image")))
                track.put("data", brandInfo)
                NativeHomeTracker.track(track, null)
                return track
            } else {
                val track = TrackEventBuilder.create("shop")
                val shopInfo = JSONObject()
                val url = data.optString("url")
                shopInfo.put("shop_banner_id", Uri.parse(url).getQueryParameter("smtt"))
                shopInfo.put("shop_url", url)
                shopInfo.put("location", data.optInt("location"))
                shopInfo.put("shopid", data.optLong("shopid"))
                shopInfo.put("recommendation_algorithm", data.optString("recommendation_algorithm"))
                shopInfo.put("recommendation_info", data.optString("recommendation_info"))
                track.put("data", shopInfo)
                NativeHomeTracker.track(track, null)
                return track
            }
        } else {
            val track = TrackEventBuilder.create("see_more_card")
            NativeHomeTracker.track(track, null)
            return track
        }
    }

    // Brand-of-the-week card first, then up to itemCount shops and a trailing "more" card.
    fun getItemData(data: JSONObject, itemCount: Int): JSONArray {
        val items = JSONArray()

        // The brand card, when present, is written at index 0 of the still-empty array, so it
        // always comes first.
        val botwInfo = data.optJSONObject("brand_of_the_week")
        botwInfo?.let {
            items.put(0, generateBOTWCard(it))
        }

        val shops = data.optJSONArray("shops")
        shops?.let {
            // At most itemCount shops are used, and a zero or negative itemCount gives an empty
            // range. Example: 5 shops with itemCount 3 yield 3 shop cards.
            val count = it.length().coerceAtMost(itemCount)
            for (i in 0 until count) {
                val shop = it.optJSONObject(i)
                // Each input shop object is tagged and placed in items by reference. The url and
                // image defaults set after the put therefore appear in the result, and the
                // caller's data is changed as well.
                shop.put(ITEM_TYPE, TYPE_SHOP_ITEM)
                items.put(shop)

                val shopUrl = shop.optString("url")
                if (shopUrl.isNullOrEmpty()) {
                    // A missing or empty url gets a shop page route built from shopid. optString
                    // returns "" rather than null for a missing key.
                    shop.put("url", "rn/SHOP_PAGE?shopid.i=" + shop.optLong("shopid"))
                }

                val shopImage = shop.optString("image")
                if (shopImage.isNullOrEmpty()) {
                    shop.put("image", "res://drawable?name=ic_default_shop_image")
                }
            }
            // The more card is added whenever a shops array exists, even an empty one, and never
            // when it is absent.
            val moreItem = generateMoreCard()
            items.put(moreItem)
        }

        // Locations follow final positions, so with a brand card the shops start at 1. Example: a
        // brand card plus 2 shops gives locations 0 to 3, with the more card at 3.
        for (j in 0 until items.length()) {
            val item = items.optJSONObject(j)
            item.put("location", j)
        }
        return items
    }

    /**
     * isBrand sends this card's click and impression to the recommended_brand event. shopid -1
     * sets it apart from real shops, and its url is a fixed link rather than one taken from the
     * input.
     */
    private fun generateBOTWCard(botw: JSONObject): JSONObject {
        val botwData = JSONObject()
        botwData.put(ITEM_TYPE, TYPE_SHOP_ITEM)
        botwData.put("isBrand", true)
        botwData.put("image", botw.optString("homepage_image"))
        botwData.put("promo_text", "")
        botwData.put("url", "https://mall.marketplace.example/mall#brandoftheweek")
        botwData.put("shopid", -1)
        return botwData
    }

    /**
     * shopid -2 marks the more card, and its TYPE_MORE_ITEM type sends its click and impression to
     * the see_more_card branch.
     */
    private fun generateMoreCard(): JSONObject {
        val moreData = JSONObject()
        moreData.put(ITEM_TYPE, TYPE_MORE_ITEM)
        moreData.put("shopid", -2)
        return moreData
    }
}
