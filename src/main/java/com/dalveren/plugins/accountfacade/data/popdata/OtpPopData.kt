package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What a code verification hands back: its token and the seed the code was sent with.
 */
class OtpPopData(val token: String? = null, val seed: String? = null)
