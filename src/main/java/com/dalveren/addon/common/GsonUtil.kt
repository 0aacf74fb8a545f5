package com.dalveren.addon.common

/** The add-ons' Gson under the name some bridges read it by. */
object GsonUtil {
    @JvmField
    val GSON = GsonHolder.GSON
}
