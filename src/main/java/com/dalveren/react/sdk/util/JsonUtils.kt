package com.dalveren.react.sdk.util

import com.google.gson.Gson

/**
 * JSON helper of the React views: reads a view's JSON props into their type.
 */
object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    /** Turns an already-read JSON value (such as a map) into the given type. */
    fun <T> convert(value: Any?, type: Class<T>): T = gson.fromJson(gson.toJsonTree(value), type)
}
