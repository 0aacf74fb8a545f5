package com.dalveren.app.ui.home.native_home.featuredcomponent

import org.json.JSONObject

/** Collections sent as a "collection" list: each its sold count and its own link. */
class ListCollectionDataParser : CollectionDataParser() {
    override val listKey = "collection"

    override fun isKNode() = false

    override fun getSoldCount(item: JSONObject): Int = item.optInt("sold_count")

    override fun getItemAction(item: JSONObject): String = item.optString("url")
}
