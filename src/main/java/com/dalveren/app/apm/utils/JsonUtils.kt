package com.dalveren.app.apm.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JsonUtils {
    /** The JSON object of the text; text that is no object throws. */
    @JvmStatic
    fun parseJsonObject(text: String): JsonObject = JsonParser.parseString(text).asJsonObject
}

/** The JSON object of the text, read with this Gson; text that is no object throws. */
fun Gson.parseJsonObject(text: String): JsonObject = fromJson(text, JsonObject::class.java)
