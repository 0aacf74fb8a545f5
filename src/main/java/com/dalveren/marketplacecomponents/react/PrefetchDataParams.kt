package com.dalveren.marketplacecomponents.react

import com.google.gson.JsonObject

/** A page's request to prefetch its components' data. */
class PrefetchDataParams(val fetchList: List<Fetch>?) {
    class Fetch(val componentId: String, val version: String?, val data: JsonObject?)
}
