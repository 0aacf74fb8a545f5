package com.dalveren.luban.base.gson

import com.google.gson.Gson

/**
 * Luban's JSON: a text that does not parse gives null.
 */
object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (t: Throwable) {
        null
    }

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
