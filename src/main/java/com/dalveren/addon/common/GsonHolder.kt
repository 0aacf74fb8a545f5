/*
 * One Gson instance, reachable from Java under three field names.
 */
package com.dalveren.addon.common

import com.google.gson.Gson

object GsonHolder {
    @JvmField
    val GsonUtil = Gson()

    @JvmField
    val GSON = GsonUtil

    @JvmField
    val gson = GsonUtil
}
