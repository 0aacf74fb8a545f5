package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the phone-number page is opened with: the verification token of an earlier
 * step, the input type, the verification's operation, the seeds, the purpose it hands back and the
 * tip shown above the input.
 */
data class PhoneAskParam(
    val vcodeToken: String? = null,
    val type: Int = 0,
    val operationType: Int = 0,
    val bindSeed: String? = null,
    val changePasswordSeed: String? = null,
    val purpose: Int = 0,
    val topTip: Int? = null
) : AccountParam()
