package com.dalveren.sz.mediasdk.mediautils.utils

import com.google.gson.Gson

/**
 * The media SDK's JSON writer: an object as its JSON text.
 */
object JsonUtils {
    private val gson = Gson()

    fun toJsonString(value: Any?): String = gson.toJson(value)
}
