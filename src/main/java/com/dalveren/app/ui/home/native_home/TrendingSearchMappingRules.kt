/*
 * Turns the JSON payload of a trending-search home section into a title, keyword labels, product
 * counts, image URLs, a search route with its parameters and tracking strings. getItemsData keeps
 * only the endpoint1 query entries that carry at least one picture. The per-item getters then read
 * text and count from each kept entry. A tap on an item opens the search-result route with the
 * JSON built by getAppUrlData. The change button emits an event URL for trending_search_1 together
 * with its own tracking event.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.helper.CountFormatterInput
import com.dalveren.app.helper.NumberFormatter
import com.dalveren.app.ui.home.native_home.tracker.ItemUbtTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

@Keep
class TrendingSearchMappingRules {

    companion object {
        const val MIN_ITEMS_COUNT = 4
    }

    /**
     * Uses the payload's "text" when it is non-empty, and the localized default title otherwise.
     * Both are uppercased.
     */
    fun getSectionTitle(data: JSONObject?): String {
        val text = data?.optString("text").let {
            if (it.isNullOrEmpty()) {
                getSectionTitle()
            } else {
                it
            }
        }
        return text.uppercase()
    }

    fun getChangeAction() : String {
        return "event:///?componentName=trending_search_1"
    }

    fun getRefreshIcon() : String {
        return "res://drawable?name=ic_homepage_refresh"
    }

    fun getRefreshText() : String {
        return StringResources.getString(
            "sp_home_change_button_title",
            R.string.sp_home_change_button_title
        )
    }

    /**
     * Sends a home/search_for_you/change_button event and returns it as a JSON string.
     */
    fun getChangeUBTClick(): String {
        val trackData = JSONObject()
        trackData.put("pageType", "home")
        trackData.put("pageSection", "search_for_you")
        trackData.put("targetType", "change_button")
        NativeHomeTracker.track(trackData, null)
        return trackData.toString()
    }

    /**
     * Title-cases each space-separated word, so "NEW shoes" becomes "New Shoes". On an exception
     * it logs the error and returns the text unchanged.
     */
    fun getKeyword(data: JSONObject) : String {
        val text = data.optString("text") ?: ""
        return try {
            text.split(" ").map { it.lowercase().replaceFirstChar { c -> c.titlecase(Locale.getDefault()) } }.joinToString(" ")
        } catch (e: Exception) {
            Logger2.logException(e)
            text
        }
    }

    /**
     * Returns null only when a NumberFormatException is thrown. Other exceptions propagate to the
     * caller.
     */
    fun formatCountValue(value: Int): String? {
        return try {
            val countFormatterInput = CountFormatterInput()
            countFormatterInput.value = value.toDouble()
            NumberFormatter.format(countFormatterInput)
        } catch (ex: NumberFormatException) {
                null
        }
    }

    /**
     * Returns "" for a zero or missing count, and also when formatting gives null. Otherwise it
     * returns the pluralized product-count label.
     */
    fun getCountString(data: JSONObject) : String {
        val count = data.optInt("count")

        if (count == 0) {
            return ""
        }

        formatCountValue(count)?.let {
            return StringResources
                .getFormatted("sp_label_n_products_plural", R.string.sp_label_n_products_plural, it)
        }

        return ""
    }

    fun getItemImageUrl(imageUrl: String) : String {
        return MappingRules.generateFullUrl(imageUrl)
    }

    fun getItemUBTClick(data: JSONObject): String {
        return ItemUbtTracker.track(data)
    }

    fun getItemUBTImpression(data: JSONObject): String {
        return ItemUbtTracker.track(data)
    }

    /**
     * Returns null when endpoint1.data.querys is missing or empty. Otherwise it returns a new
     * array that holds only the entries with pictures, which may be empty.
     */
    fun getItemsData(data: JSONObject): JSONArray? {
        var items: JSONArray? = null

        data.optJSONObject("endpoint1")?.let { endpoint ->
            endpoint.optJSONObject("data")?.let { data ->
                data.optJSONArray("querys")?.let { querys ->
                    if (querys.length() == 0) {
                        return null
                    }

                    // only show item if has images
                    items = JSONArray()
                    var length = querys.length()
                    for (i in 0 until length) {
                        // Entries with no pic array, or an empty one, are left out.
                        querys.optJSONObject(i).optJSONArray("pic")?.let { pics ->
                            if (pics.length() > 0) {
                                items?.put(querys.optJSONObject(i))
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    fun getSectionTitle(): String {
        return StringResources.getString(
            "sp_label_search_for_you",
            R.string.sp_label_search_for_you
        ).uppercase()
    }

    fun getAppUrl(): String {
        return "rn/@shopee-rn/search/SEARCH_RESULT"
    }

    /**
     * JSONObject.quote escapes quotes and backslashes in the keyword, so the string stays valid
     * JSON. A missing text gives an empty keyword.
     */
    fun getAppUrlData(data: JSONObject): String {
        val params = "{\n" +
                "  \"searchPageType\": \"GLOBAL\",\n" +
                "  \"searchParams\": {\n" +
                "    \"keyword\": ${JSONObject.quote(data.optString("text"))} \n" +
                "  }," +
                "  \"searchEntranceTracking\": \"homepage_trending_search\" \n" +
                "}"
        return params
    }

}
