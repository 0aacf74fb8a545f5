package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * What an account page hands back: its path and the caller's callback, the purpose it was opened
 * with.
 */
class PagePopData(val page: String, @SerializedName("purpose") val callback: String, val nextPage: Int = 0) {
    fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
