package com.dalveren.app.ui.home.performance

import org.json.JSONObject

/** Reads a daily discovery card's data: its item (the "DS1" object, or the data itself) and the item's core image. */
object CardImageParser {
    /** The card's item data, or null when it has none. */
    @JvmStatic
    fun extractDdJson(extras: JSONObject?): JSONObject? {
        extras ?: return null
        return if (extras.has("DS1")) extras.optJSONObject("DS1") else extras
    }

    /** The URL of the item's main image (data.product.image, else the item's "image"), or null. */
    @JvmStatic
    fun extractCoreImageUrl(ddJson: JSONObject?): String? {
        ddJson ?: return null
        val product = ddJson.optJSONObject("data")?.optJSONObject("product")
        val url = product?.optString("image").orEmpty().ifEmpty { ddJson.optString("image") }
        return url.ifEmpty { null }
    }
}
