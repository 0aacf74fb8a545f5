/*
 * Converts JSON strings or trees into typed objects with one shared Gson instance.
 */
package com.dalveren.multifunctionalcamera.utils

import com.google.gson.Gson
import com.google.gson.JsonElement

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    fun <T> fromJsonTree(json: JsonElement?, type: Class<T>): T = gson.fromJson(json, type)
}
