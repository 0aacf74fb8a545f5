/*
 * Declares the product check as a POST call that sends a JSON body and decodes the answer as
 * ProductCheckResult.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.service

import com.dalveren.sz.luckyvideo.publishvideo.product.data.ProductCheckResult
import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The post's products on the video module's server. */
interface ProductService {
    @POST("api/v1/publish/product/check")
    fun checkProduct(@Body request: JsonObject): HttpCall<ProductCheckResult>
}

/**
 * The getter calls SzHttp.create on every read rather than keeping one instance.
 */
val productService: ProductService
    get() = SzHttp.create(ProductService::class.java)
