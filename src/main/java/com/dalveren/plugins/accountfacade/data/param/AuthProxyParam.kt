package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the change-phone, email or password flow is opened with: the flow (0 phone,
 * 1 email, 2 password), the caller's callback id, whether a phone may be left out, and the seed of
 * the password change.
 */
data class AuthProxyParam(
    val flowType: Int = 0,
    val callbackId: String? = null,
    val phoneOptional: Boolean? = null,
    val changePasswordSeed: String? = null
) : AccountParam()
