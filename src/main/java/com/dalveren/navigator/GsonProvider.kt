package com.dalveren.navigator

import com.google.gson.Gson

/** The navigator's JSON conversions. */
object GsonProvider {
    @JvmField
    val GSON: Gson = Gson()

    val gson: Gson
        get() = GSON
}
