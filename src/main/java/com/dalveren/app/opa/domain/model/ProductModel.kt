package com.dalveren.app.opa.domain.model

import org.json.JSONObject

/**
 * A product of the landing page: its ids, name, price text and stock, and its card's art: the
 * cover image, the icon before the title, the cover's overlay and whether it is a video.
 */
class ProductModel(
    val itemId: Long,
    val shopId: Long,
    val name: String,
    val price: String,
    val stock: Int,
    val image: String,
    val titleIcon: TitleIconInfo?,
    val mask: MaskModel?,
    val isVideo: Boolean
) {
    companion object {
        /**
         * `{"itemid", "shopid", "name", "price", "stock", "image", "title_icon", "mask", "is_video"}`;
         * a missing stock counts as in stock.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): ProductModel = ProductModel(
            json.optLong("itemid"),
            json.optLong("shopid"),
            json.optString("name"),
            json.optString("price"),
            json.optInt("stock", 1),
            json.optString("image"),
            TitleIconInfo.fromJson(json.optJSONObject("title_icon")),
            MaskModel.fromJson(json.optJSONObject("mask")),
            json.optBoolean("is_video")
        )
    }
}
