package com.dalveren.app.ui.home.native_home.featuredcomponent

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the featured collections of a section ({"endpoint1": {"data": {"sections": [{"data": {...}}]}}})
 * in one of the two forms the server sends.
 */
abstract class CollectionDataParser {
    /** The key of the first section's data that holds the collections. */
    protected abstract val listKey: String

    abstract fun isKNode(): Boolean

    abstract fun getSoldCount(item: JSONObject): Int

    abstract fun getItemAction(item: JSONObject): String

    /** The appended "see more" card, not a collection. */
    fun isSeeMoreItem(item: JSONObject): Boolean = item.optJSONObject("seeMoreData")?.optBoolean("isSeeMore") == true

    /** The collections that have at least 3 images (a card shows 3), in order; null without any list. */
    fun getValidDataArray(section: JSONObject): JSONArray? {
        val list = section.optJSONObject("endpoint1")?.optJSONObject("data")?.optJSONArray("sections")
            ?.optJSONObject(0)?.optJSONObject("data")?.optJSONArray(listKey) ?: return null
        val valid = JSONArray()
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            if ((item.optJSONArray("images")?.length() ?: 0) >= 3) valid.put(item)
        }
        return valid
    }
}
