package com.dalveren.sz.mediasdk.tryon.model

import com.google.gson.annotations.SerializedName

/**
 * The product detection's answer: `{"code":0,"data":{"list":[{"item_id":..},..]}}`; a code other
 * than 0 is a failure (51001 nothing found, 51002 rate limited, 51003 the photo failed the review).
 */
class SSZTryOnProductListResponse {
    @SerializedName("code")
    var code: Int? = null

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: List<Product>? = null
    }

    class Product {
        @SerializedName("item_id")
        var itemId: Long = 0L
    }
}
