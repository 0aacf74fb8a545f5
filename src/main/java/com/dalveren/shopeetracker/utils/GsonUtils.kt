package com.dalveren.shopeetracker.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The tracker's JSON helpers over one shared Gson.
 */
object GsonUtils {
    @JvmStatic
    val gson: Gson = Gson()

    /** The parsed object, or null when the text is not a JSON object. */
    @JvmStatic
    fun fromString(json: String): JsonObject? = try {
        fromStringWithoutCatch(json)
    } catch (e: Exception) {
        Logger.error(e)
        null
    }

    /** The parsed event object; text that is not a JSON object throws. */
    @JvmStatic
    fun fromStringWithoutCatch(json: String): JsonObject = JsonParser.parseString(json).asJsonObject

    @JvmStatic
    fun toJson(value: Any?, prettyPrinting: Boolean): String =
        if (prettyPrinting) gson.newBuilder().setPrettyPrinting().create().toJson(value) else gson.toJson(value)
}
