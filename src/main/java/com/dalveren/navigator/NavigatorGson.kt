package com.dalveren.navigator

import com.google.gson.JsonObject

/** The navigator's Gson, under the name some bridges write their answers with. */
object NavigatorGson {
    @JvmField
    val gson = ResultSerializer.GSON

    @JvmField
    val GSON = gson

    /** The navigation data read as the type. */
    @JvmStatic
    fun <T> fromJson(json: JsonObject, type: Class<T>): T = gson.fromJson(json.toString(), type)
}
