package com.dalveren.navigator

import com.google.gson.Gson

/**
 * Writes a bridge result as the JSON string that a page's script reads.
 */
object ResultSerializer {
    @JvmField
    val GSON = Gson()

    @JvmStatic
    fun <T> serialize(result: T): String = GSON.toJson(result)

    @JvmStatic
    fun <T> toJson(result: T): String = serialize(result)
}
