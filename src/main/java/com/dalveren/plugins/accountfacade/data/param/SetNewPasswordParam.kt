package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the set-new-password screen is opened with: the verified phone, its country
 * code, the verification token and one-time code or the old password, the purpose the screen hands
 * back, and the identity verification's change, if any.
 */
data class SetNewPasswordParam(
    val phoneNumber: String? = null,
    val countryCode: String? = null,
    val token: String? = null,
    val otp: String? = null,
    val oldPassword: String = "",
    val purpose: Int = 0,
    val ivsChangePasswordParam: IvsChangePasswordParam? = null
) : AccountParam()
