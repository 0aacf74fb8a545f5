package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the phone-verification page is opened with: the phone, how the code is sent,
 * the title, the seeds, the verification's operation and the purpose it hands back.
 */
data class PhoneVerifyParam(
    val phone: String = "",
    val vcodeMode: Int = 0,
    val topTitle: Int? = null,
    val bindSeed: String? = null,
    val operationType: Int = 0,
    val changePasswordSeed: String? = null,
    val purpose: Int = 0
) : AccountParam()
