package com.dalveren.plugins.accountfacade.utils

import com.google.gson.Gson

/**
 * The account facade's helpers under the name the verification page uses.
 */
object AccountUtils {
    val GSON: Gson get() = AccountUtilsHolder.gson
}
