package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the phone-number page is opened with: the verification token of an earlier
 * step, the input type, the verification's operation, the seeds, the purpose it hands back and the
 * tip shown above the input. The page reads them as its input mode (the type), the code's
 * verification type (the operation), the code's seed (the bind seed), its tip and its source (the
 * purpose).
 */
data class PhoneAskParam(
    val vcodeToken: String? = null,
    val type: Int = 0,
    val operationType: Int = 0,
    val bindSeed: String? = null,
    val changePasswordSeed: String? = null,
    val purpose: Int = 0,
    val topTip: Int? = null,
    val countryCode: String? = null,
    val showTip: Boolean = true,
    val defaultPhone: String? = null
) : AccountParam() {
    val inputMode get() = type
    val verifyType get() = operationType
    val otpSeed get() = bindSeed ?: ""
    val tipTextRes get() = topTip
    val source get() = purpose
}
