package com.dalveren.navigator

import com.google.gson.Gson

/** How data handed between pages is read: with one Gson, an absent payload being an empty object. */
object NavigationData {
    @JvmField
    val GSON = Gson()

    const val DEFAULT_DATA = "{}"
}
