package com.dalveren.react.sdk.util

import com.google.gson.Gson

/**
 * The Gson that the React modules read their requests with, under the names they use.
 */
object GsonHelper {
    @JvmField
    val gson = Gson()

    @JvmField
    val GSON = gson

    @JvmField
    val GsonHolder = gson

    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)

    fun <T> json2Bean(json: String?, type: Class<T>): T = gson.fromJson(json, type)
}
