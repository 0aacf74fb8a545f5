package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * What an account page hands back to the page that opened it: its own path and the purpose it was
 * opened with.
 */
open class BasePopData(val page: String? = null, val purpose: Int = 0) {
    fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
