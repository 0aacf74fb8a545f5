package com.dalveren.plugins.accountfacade.data.param

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The navigation data an account page is opened with, handed on as JSON.
 */
open class AccountParam {
    fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
