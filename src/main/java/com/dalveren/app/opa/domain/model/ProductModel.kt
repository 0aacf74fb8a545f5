package com.dalveren.app.opa.domain.model

import org.json.JSONObject

/** A product of the landing page: its ids, name, price text and stock. */
class ProductModel(
    val itemId: Long,
    val shopId: Long,
    val name: String,
    val price: String,
    val stock: Int
) {
    companion object {
        /** `{"itemid", "shopid", "name", "price", "stock"}`; a missing stock counts as in stock. */
        @JvmStatic
        fun fromJson(json: JSONObject): ProductModel = ProductModel(
            json.optLong("itemid"),
            json.optLong("shopid"),
            json.optString("name"),
            json.optString("price"),
            json.optInt("stock", 1)
        )
    }
}
