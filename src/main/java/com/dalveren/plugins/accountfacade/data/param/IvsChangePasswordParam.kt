package com.dalveren.plugins.accountfacade.data.param

/**
 * What the identity verification hands the password change: the ability it checked, whether the
 * user had no access to it, and the token of the allowed change.
 */
data class IvsChangePasswordParam(
    val ability: String?,
    val ivsNoAccess: Boolean,
    val changePasswordToken: String
)
