package com.dalveren.navigator

/** The navigator's Gson, under the name some bridges write their answers with. */
object NavigatorGson {
    @JvmField
    val gson = ResultSerializer.GSON

    @JvmField
    val GSON = gson
}
