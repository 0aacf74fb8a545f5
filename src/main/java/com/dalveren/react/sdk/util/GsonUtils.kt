package com.dalveren.react.sdk.util

import com.google.gson.Gson

/** The React bridge's JSON conversions. */
object GsonUtils {
    @JvmField
    val GSON: Gson = Gson()
}
