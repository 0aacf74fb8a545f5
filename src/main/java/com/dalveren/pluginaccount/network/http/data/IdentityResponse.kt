package com.dalveren.pluginaccount.network.http.data

/** The user's identity check as the server answers it; verificationStatus is a [VerificationStatus] value. */
class IdentityResponse(
    val verificationStatus: Int?,
    val errorReason: String?,
    val identityNumber: String?,
    val identityName: String?,
    val expDate: String?
)
