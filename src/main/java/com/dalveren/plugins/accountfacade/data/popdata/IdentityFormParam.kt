package com.dalveren.plugins.accountfacade.data.popdata

/** What the identity page hands back: the check's state and the identity it was given. */
class IdentityFormParam(
    val verificationStatus: Int?,
    val errorReason: String?,
    val identityNumber: String?,
    val identityName: String?,
    val expDate: String?
)
