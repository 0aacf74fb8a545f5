/*
 * Shares one Gson; fromJson gives null for a null JsonObject instead of parsing.
 */
package com.dalveren.sdk.util

import com.google.gson.Gson

/**
 * The SDK's JSON conversions.
 */
object GsonUtils {
    private val gson = Gson()

    @JvmField
    val GSON = gson

    fun <T> fromJson(json: com.google.gson.JsonObject?, cls: Class<T>): T? =
        if (json == null) null else gson.fromJson(json.toString(), cls)
}
