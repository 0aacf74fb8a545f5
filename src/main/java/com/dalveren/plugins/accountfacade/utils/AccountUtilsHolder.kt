package com.dalveren.plugins.accountfacade.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The account facade's shared helpers, and the base of the data a page hands back as JSON.
 */
abstract class AccountUtilsHolder {
    fun toJsonObject(): JsonObject = gson.toJsonTree(this).asJsonObject

    companion object {
        val gson = Gson()
    }
}
