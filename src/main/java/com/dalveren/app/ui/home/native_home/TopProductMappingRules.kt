/*
 * Turns the JSON payload of a top-products home section into the item list, labels, image URLs,
 * action URLs, card heights and tracking payloads that a template binds to. getItemsData pulls the
 * product array out of endpoint1, tags each entry with its index, keeps at most eight and appends
 * a synthetic card whose seemoreData flag marks it as the see-more card. The per-item getters then
 * use isSeemoreCard to tell that card apart from real products. The appRl route is shared state:
 * every action URL is built from its value at call time, so bindAppRl has to run before
 * getItemsData and the action getters for the new route to appear. The sorttype field chooses
 * between a sold-count label with the selling icon and a best-price label with the price icon.
 */
package com.dalveren.app.ui.home.native_home

import android.text.TextUtils
import androidx.annotation.Keep
import com.garena.android.appkit.tools.AppKitTools
import com.dalveren.app.helper.CountFormatterInput
import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.app.helper.NumberFormatter
import com.dalveren.app.ui.common.AmountLimits
import com.dalveren.app.ui.home.native_home.tracker.ClusterTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

@Keep
class TopProductMappingRules {

    /**
     * Route prefix for every action URL this class builds; bindAppRl replaces it.
     */
    private var appRl = "rn/@shopee-rn/recommendation/TOP_PRODUCTS_PAGE"

    companion object {
        /**
         * Values of the sorttype field. Any other nonzero value falls into the else branches,
         * which behave like selling.
         */
        private const val SORT_TYPE_SELLING = 1
        private const val SORT_TYPE_PRICE = 2

        private const val ICON_SELLING = "7ec466177db7c9921c9e07177e0c2ce8"
        private const val ICON_PRICE = "b87abe8ab7d57664c8a80edcbb5266ae"
    }

    /**
     * The action is read from appRl when the card is built, so a later bindAppRl does not change
     * cards that were already created.
     */
    private fun createSeemoreData(isSeemore: Boolean): JSONObject {
        val seemoreData = JSONObject()
        seemoreData.put("isSeemore", isSeemore)
        seemoreData.put("action", getSeeMoreAppRl())
        seemoreData.put("image", "res://drawable?name=ic_see_more")
        seemoreData.put("text", StringResources
                .getString("label_see_more", R.string.label_see_more))
        return seemoreData
    }

    private fun encodeURIComponent(s: String): String {
        // URLEncoder does form encoding, so a space becomes '+' rather than %20.
        return URLEncoder.encode(s, "UTF-8")
    }

    /**
     * Values of 1000 or more use the compact NumberFormatter output with precision 2, and smaller
     * values use formatPattern with "###.##". For example, 999.5 goes through the pattern and 1000
     * gets the compact form.
     */
    private fun formatNumber(d: Double): String {
        val input = CountFormatterInput()
        input.value = d
        input.precision = 2
        val formatter = NumberFormatter
        val str = formatter.format(input)
        // Small values are formatted with an explicit pattern instead of the compact form
        if ("BR" == "TW") {
            return if (d >= 10000) str else formatter.formatPattern(d, "#,###.##", ',', null, 5)
        }
        return if (d >= 1000) str else formatter.formatPattern(d, "###.##", ',', null, 5)
    }

    private fun formatNumber(integer: Int): String {
        return formatNumber(integer.toDouble())
    }

    /**
     * optInt gives 0 when the field is missing or not numeric, and 0 maps to selling. An absent
     * field gives 1, and "2" gives 2.
     */
    private fun getSortType(data: JSONObject): Int {
        // define: 1 top selling (default), 2 best price
        val sortType = data.optInt("sorttype")
        return if (sortType == 0) SORT_TYPE_SELLING else sortType
    }

    private fun printStackTrace(e: Exception) {
        // Stack traces are deliberately not printed
    }

    /**
     * Ordinary products have no seemoreData object, so only the card appended by getItemsData
     * returns true.
     */
    private fun isSeemoreCard(data: JSONObject): Boolean {
        val seemoreData = data.optJSONObject("seemoreData")
        seemoreData?.let {
            return it.optBoolean("isSeemore")
        }
        return false
    }

    private fun getBestPrice(data: JSONObject): String {
        val bestPrice = data.optLong("best_price")
        // best_price is an integer scaled by AmountLimits.AMOUNT_LIMIT. With divisor D, a
        // best_price of 5*D becomes 5.0. A missing price gives 0.0 and still produces a "from"
        // label.
        val minPrice = if (bestPrice == 0L) 0.0 else bestPrice.toDouble() / AmountLimits.AMOUNT_LIMIT

        // The currency symbol is always that of BRL, whatever the payload holds.
        val currencySign = CurrencyHelper.getSymbol("BRL")
        val formatNumber = formatNumber(minPrice)
        return StringResources.getFormatted(
            "sp_label_top_product_from_n",
            R.string.sp_label_top_product_from_n, currencySign + formatNumber
        )
    }

    /**
     * A zero or missing count returns an empty string, so no sold label is shown.
     */
    private fun getSellingCount(data: JSONObject): String {
        val count = data.optInt("count")
        if (count == 0) {
            return ""
        }

        return StringResources.getFormatted("label_collection_sold_n",
                R.string.label_collection_sold_n, formatNumber(count))
    }

    /**
     * Produces appRl + "?catId=&subTab=0", which passes an empty category.
     */
    private fun getSeeMoreAppRl() : String {
        val sb = StringBuilder()
        sb.append(appRl)
        sb.append("?catId=&subTab=0")
        return sb.toString()
    }

    fun bindAppRl(appRl: String) {
        this.appRl = appRl
    }

    /**
     * For the see-more card, this sends a fixed home/top_product/see_more_card event itself and
     * returns it as a JSON string. Every other item is handed to ClusterTracker.
     */
    fun clusterClick(data: JSONObject): String {
        if (isSeemoreCard(data)) {
            val trackData = JSONObject()
            trackData.put("pageType", "home")
            trackData.put("pageSection", "top_product")
            trackData.put("targetType", "see_more_card")
            NativeHomeTracker.track(trackData, null)
            return trackData.toString()
        }

        return ClusterTracker.getTrackingString(data)
    }

    /**
     * Same branching as clusterClick, so impressions and clicks on the see-more card send
     * identical payloads.
     */
    fun clusterImpression(data: JSONObject): String {
        if (isSeemoreCard(data)) {
            val trackData = JSONObject()
            trackData.put("pageType", "home")
            trackData.put("pageSection", "top_product")
            trackData.put("targetType", "see_more_card")
            NativeHomeTracker.track(trackData, null)
            return trackData.toString()
        }

        return ClusterTracker.getTrackingString(data)
    }

    /**
     * Returns the template type name, which keeps the see-more card apart from product cards.
     */
    fun getTopProductItemType(data: JSONObject) : String {
        return when (isSeemoreCard(data)) {
            true -> {
                "top_product_more"
            }
            else -> {
                "top_product_item"
            }
        }
    }

    fun getCountText(data: JSONObject): String {
        return when (getSortType(data)) {
            SORT_TYPE_SELLING -> {
                getSellingCount(data)
            }
            SORT_TYPE_PRICE -> {
                getBestPrice(data)
            }
            else -> {
                getSellingCount(data)
            }
        }
    }

    /**
     * Needs at least one of key or knodeid, otherwise it returns "". For example, key "12 3", no
     * knodeid and sorttype 2 give appRl?subTab=0&sortType=2&catId=12+3.
     */
    fun getItemAction(data: JSONObject) : String {
        val catId = data.optString("key")
        val knodeid = data.optString("knodeid")
        if (!catId.isEmpty() || !knodeid.isEmpty()) {
            val sb = StringBuilder()
                    .append(appRl)
                    .append('?')
                    .append("subTab=0")
                    .append(String.format("&sortType=%s", getSortType(data)))
            if (catId.isNotEmpty()) {
                sb.append(String.format("&catId=%s", encodeURIComponent(catId)))
            }
            if (knodeid.isNotEmpty()) {
                sb.append(String.format("&knodeId=%s", encodeURIComponent(knodeid)))
            }
            return sb.toString()
        }
        return ""
    }

    fun getItemImageDefault(): String {
        return "res://drawable?name=ic_top_product_default"
    }

    /**
     * optString returns "" for a missing field, so the default image shows when defaultImage is
     * absent or empty.
     */
    fun getItemImageDefaultVisible(data: JSONObject): Boolean {
        val defaultImage = data.optString("defaultImage")
        return defaultImage != null && TextUtils.isEmpty(defaultImage)
    }

    /**
     * Only the first image is used, expanded by MappingRules.generateFullUrl. A missing or empty
     * array gives "".
     */
    fun getItemImageUrl(data: JSONObject): String {
        val images = data.optJSONArray("images")
        if (images != null && images.length() > 0) {
            return MappingRules.generateFullUrl(images.optString(0))
        }
        return ""
    }

    /**
     * Title-cases each space-separated word, so "BLUE sHIRT" becomes "Blue Shirt". Repeated spaces
     * yield empty pieces that join back unchanged. If anything throws, the raw name is returned.
     */
    fun getItemText(data: JSONObject): String {
        val name = data.optString("name")
        return try {
            name.split(" ").map { it.lowercase().capitalize(Locale.getDefault()) }.joinToString(" ")
        } catch (e: Exception) {
            printStackTrace(e)
            name
        }
    }

    /**
     * Follows endpoint1.data.sections[0].data.top_product and returns null if any level is missing
     * or sections is empty. The array inside data is modified in place, so calling this again on
     * the same object reprocesses the already-changed array, see-more card included.
     */
    fun getItemsData(data: JSONObject): JSONArray? {
        data.optJSONObject("endpoint1")?.let { endpoint ->
            endpoint.optJSONObject("data")?.let { data ->
                data.optJSONArray("sections")?.let { sections ->
                    if (sections.length() == 0) {
                        return null
                    }
                    val dt = sections.optJSONObject(0)?.optJSONObject("data") ?: return null
                    val items = dt.optJSONArray("top_product")

                    items?.let {
                        for (i in 0 until it.length()) {
                            // The index is written before trimming, so the surviving items keep
                            // positions 0 to 7.
                            it.optJSONObject(i)?.put("localtion", i)
                        }

                        // Removing index 8 repeatedly drops the tail. For example, 12 items become
                        // 8.
                        while (it.length() > 8) {
                            it.remove(8)
                        }
                        val seemore = JSONObject()
                        // The card is appended after trimming, so the see-more card is always last
                        // and the result holds at most nine entries.
                        seemore.put("seemoreData", createSeemoreData(true))
                        it.put(seemore)

                        return it
                    }
                    return null
                } ?: return null
            } ?: return null
        } ?: return null
    }

    fun getSectionHeader(): String {
        return StringResources.getString(
            "title_top_products",
            R.string.title_top_products
        ).uppercase()
    }

    /**
     * Uses the payload's "text" when it is non-empty, and the localized title otherwise. Either
     * way the result is uppercased.
     */
    fun getSectionHeader(data: JSONObject?): String {
        val text = data?.optString("text").let {
            if (it.isNullOrEmpty()) {
                getSectionHeader()
            } else {
                it
            }
        }
        return text.uppercase()
    }

    /**
     * Builds a fresh payload, and only for the see-more card. Products get null.
     */
    fun getSeemoreData(data: JSONObject): JSONObject? {
        if (isSeemoreCard(data)) {
            return createSeemoreData(isSeemoreCard(data))
        }
        return null
    }

    fun getSeeMoreAction(): String {
        return getSeeMoreAppRl()
    }

    fun getSubTitle(): String {
        return StringResources.getString("label_see_more_camel",
                R.string.label_see_more_camel)
    }

    /**
     * The icon follows the same sort-type choice as getCountText.
     */
    fun getTopLeftIcon(data: JSONObject): String {
        return when (getSortType(data)) {
            SORT_TYPE_SELLING -> {
                MappingRules.generateFullUrl(ICON_SELLING)
            }
            SORT_TYPE_PRICE -> {
                MappingRules.generateFullUrl(ICON_PRICE)
            }
            else -> {
                MappingRules.generateFullUrl(ICON_SELLING)
            }
        }
    }

    /**
     * Sends a home/top_product/see_more event for a tap on the header link and returns the payload
     * string.
     */
    fun headerSeemoreClick(): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("pageSection", "top_product")
        trackData.put("targetType", "see_more")
        NativeHomeTracker.track(trackData, null)

        return trackData.toString()
    }

    /**
     * The section-level impression uses an empty targetType, which separates it from the card
     * events.
     */
    fun sectionImpression(): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("pageSection", "top_product")
        trackData.put("targetType", "")
        NativeHomeTracker.track(trackData, null)

        return trackData.toString()
    }

    /**
     * A fixed 120 for the image part plus the text area.
     */
    fun getCardListHeight(): Int {
        var cardHeight = 120
        cardHeight += getTextAreaHeight()
        return cardHeight
    }

    /**
     * With design tokens enabled, the height is two normal lines plus one footnote line plus 24,
     * all in pixels. For example, line heights of 20 and 16 give 20*2+24+16 = 80. Otherwise the
     * height is a fixed 68.
     */
    fun getTextAreaHeight(): Int {
        var cardHeight = 0
        // get line height
        val line1 = AppKitTools.toPx(ConfigCenter.getDimension(R.dimen.shp_typography_token_normal_line_height))
        val line2 = AppKitTools.toPx(ConfigCenter.getDimension(R.dimen.shp_typography_token_footnote_line_height))
        if (DesignToken.isEnable) {
            cardHeight = line1 * 2 + 24 + line2
        } else {
            cardHeight = 68
        }
        return cardHeight
    }

}
