package com.dalveren.addon.common

/**
 * Reads the add-ons' JSON requests; the base of the answers they write. As Gson, [fromJson] gives
 * null for no text, which callers may check or let fail.
 */
open class JsonUtils {
    companion object {
        @JvmStatic
        fun <T> fromJson(obj: String?, type: Class<T>): T = GsonHolder.GsonUtil.fromJson(obj, type)
    }
}
