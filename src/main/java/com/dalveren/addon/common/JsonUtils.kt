package com.dalveren.addon.common

/**
 * Reads the add-ons' JSON requests.
 */
object JsonUtils {
    @JvmStatic
    fun <T> fromJson(obj: String?, type: Class<T>): T? = GsonHolder.GsonUtil.fromJson(obj, type)
}
