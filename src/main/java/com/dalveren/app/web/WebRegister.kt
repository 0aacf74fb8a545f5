package com.dalveren.app.web

import com.google.gson.Gson

object WebRegister {
    @JvmField
    val GSON = Gson()

    /** The object json gives for type; null for empty text. */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = GSON.fromJson(json, type)
}
