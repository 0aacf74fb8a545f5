package com.dalveren.app.ui.home.native_home.featuredcomponent

import org.json.JSONObject

/** Collections sent as "knode" nodes: sold count in the node's count, opened on the collection page by id. */
class KNodeDataParser : CollectionDataParser() {
    override val listKey = "knode"

    override fun isKNode() = true

    override fun getSoldCount(item: JSONObject): Int = item.optInt("count")

    override fun getItemAction(item: JSONObject): String =
        "rn/@shopee-rn/recommendation/FEATURED_COLLECTION_PAGE?knodeId=" + item.optLong("knode_id")
}
