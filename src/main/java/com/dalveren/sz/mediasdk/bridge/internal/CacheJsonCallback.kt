/*
 * Resolves a React Native promise with a serialized success response pairing the stored key with
 * the received cached JSON string.
 */
package com.dalveren.sz.mediasdk.bridge.internal

import com.facebook.react.bridge.Promise
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeResponse
import com.dalveren.sz.mediasdk.mediautils.utils.JsonUtils

class CacheJsonCallback(private val key: String, private val promise: Promise?) : (Any) -> Unit {
    override fun invoke(data: Any) {
        (data as String).apply {
            val jsonData = this
            com.google.gson.JsonObject().apply {
                addProperty("key", key)
                addProperty("jsonData", jsonData)
                promise?.resolve(JsonUtils.toJsonString(SSZMediaBridgeResponse.createSuccess(this)))
            }
        }
    }
}
