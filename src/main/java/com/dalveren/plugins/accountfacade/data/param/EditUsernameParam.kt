/*
 * Holds the username screen's opening values and turns them into a Gson JSON tree to pass along.
 */
package com.dalveren.plugins.accountfacade.data.param

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The navigation data the username screens are opened with.
 */
data class EditUsernameParam(
    val username: String = "",
    val hasUsername: Boolean = false,
    val isUsernameLocked: Boolean = false,
    val trackingEnabled: Boolean = false,
    val sellerFlag: Boolean = false,
    val shopUrlPreviewEnabled: Boolean = false
) {
    /**
     * Gson reads the fields by reflection, so renaming a property renames its JSON key.
     */
    fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
