package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What the username screen hands back: the action ("USERNAME_CHANGED") and the new username.
 */
data class EditUsernamePopData(val action: String? = null, val username: String? = null)
