package com.dalveren.plugins.accountfacade.network.request

/**
 * A request to change the password: the verified phone (with its country code) and its token or
 * one-time code, or the old password, and the new password.
 */
data class ChangePasswordRequest(
    val phone: String?,
    val countryCode: String?,
    val token: String?,
    val otp: String?,
    val oldPassword: String?,
    val newPassword: String
)
