package com.dalveren.pluginaccount.network.http.data

/** The states of an identity check, by the server's value. */
enum class VerificationStatus(val value: Int) {
    NO_KYC(0),
    VERIFYING(1),
    APPROVED(2),
    REJECTED(3)
}
