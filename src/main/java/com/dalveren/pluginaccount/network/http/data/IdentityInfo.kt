package com.dalveren.pluginaccount.network.http.data

/** The user's identity on file: the CPF's digits, the birthday, the name and the check's [VerificationStatus] value. */
data class IdentityInfo(
    val userId: Long?,
    val cpf: String?,
    val birthday: String?,
    val name: String?,
    val status: Int?
)
