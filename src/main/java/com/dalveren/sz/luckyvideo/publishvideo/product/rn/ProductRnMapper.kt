package com.dalveren.sz.luckyvideo.publishvideo.product.rn

import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.google.gson.JsonArray

/** A post's products as the product page takes them. */
object ProductRnMapper {
    @JvmStatic
    fun toProductsJson(data: AddProductData?): JsonArray {
        val array = JsonArray()
        data?.getProducts()?.forEach { array.add(it) }
        return array
    }
}
