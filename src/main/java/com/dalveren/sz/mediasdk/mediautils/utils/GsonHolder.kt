package com.dalveren.sz.mediasdk.mediautils.utils

import com.google.gson.Gson

/**
 * The media SDK's shared Gson. Reading null or text that does not parse gives null.
 */
object GsonHolder {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
