package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the nickname screen is opened with.
 */
data class EditNicknameParam(val nickname: String? = null, val editable: Boolean = true)
