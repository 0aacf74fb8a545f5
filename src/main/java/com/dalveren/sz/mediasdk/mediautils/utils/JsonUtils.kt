package com.dalveren.sz.mediasdk.mediautils.utils

/**
 * The media SDK's JSON writer and reader: an object as its JSON text, by the SDK's shared JSON helper, and back.
 */
object JsonUtils {
    fun toJsonString(value: Any?): String = com.dalveren.sdk.util.JsonUtils.toJson(value)

    @JvmStatic
    fun toJson(value: Any?): String = toJsonString(value)

    /** The object of the type that the JSON text describes; null for text that is not JSON of it. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        com.google.gson.Gson().fromJson(json, type)
    } catch (e: RuntimeException) {
        null
    }
}
