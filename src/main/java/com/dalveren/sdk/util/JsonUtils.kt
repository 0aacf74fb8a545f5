package com.dalveren.sdk.util

import com.google.gson.Gson

/**
 * The SDK's JSON helper: turns an object into its JSON text with one shared Gson.
 */
object JsonUtils {
    @JvmStatic
    val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}
