package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What the phone-verification page hands back: its page and purpose, the phone, the email and the
 * verification token.
 */
class PhoneVerifyPopData(
    val phone: String? = null,
    val email: String? = null,
    val vcodeToken: String? = null
) : BasePopData()
