/*
 * Parses JSON text into the given class with the caller's Gson, giving null for null, empty or
 * malformed text.
 */
package com.dalveren.app.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

object JsonUtils {
    /**
     * Null for empty or malformed JSON.
     */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            // Only JsonParseException is turned into null; any other exception still propagates.
            null
        }
    }
}
