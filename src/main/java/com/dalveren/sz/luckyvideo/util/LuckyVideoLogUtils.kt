package com.dalveren.sz.luckyvideo.util

import com.google.gson.Gson

/** The short-video logs' form of a value: its JSON, "null" for none. */
object LuckyVideoLogUtils {
    private val gson = Gson()

    @JvmStatic
    fun toLogString(value: Any?): String = if (value == null) "null" else gson.toJson(value)
}
