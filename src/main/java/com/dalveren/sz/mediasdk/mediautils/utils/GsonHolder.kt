package com.dalveren.sz.mediasdk.mediautils.utils

import com.google.gson.Gson

/**
 * The media SDK's shared Gson. Reading null or text that does not parse gives null.
 */
object GsonHolder {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** Reads a generic type, such as a list of a class; null for null or text that does not parse. */
    fun fromJson(json: String?, type: java.lang.reflect.Type): Any? {
        if (json == null) return null
        return try {
            gson.fromJson<Any>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
