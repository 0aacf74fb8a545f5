package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import org.json.JSONArray

/** The group-buy section's items. */
@Keep
class GroupBuyMappingRules {
    /** The items that can be shown as a group buy: an item id and a group price. */
    fun getValidItems(items: JSONArray): JSONArray {
        val valid = JSONArray()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            if (item.optLong("itemid") > 0 && item.has("group_price")) valid.put(item)
        }
        return valid
    }
}
