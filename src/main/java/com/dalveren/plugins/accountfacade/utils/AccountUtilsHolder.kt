package com.dalveren.plugins.accountfacade.utils

import com.google.gson.Gson

/**
 * The account facade's shared helpers.
 */
object AccountUtilsHolder {
    val gson = Gson()
}
