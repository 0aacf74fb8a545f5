package com.dalveren.sz.mediasdk.mediautils.utils

/**
 * The media SDK's JSON writer: an object as its JSON text, by the SDK's shared JSON helper.
 */
object JsonUtils {
    fun toJsonString(value: Any?): String = com.dalveren.sdk.util.JsonUtils.toJson(value)
}
