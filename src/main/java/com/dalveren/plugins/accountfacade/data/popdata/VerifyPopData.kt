package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What the phone-number page hands back once the new phone is verified: its page, its source (the
 * purpose it was opened with), the verification's token and seed.
 */
class VerifyPopData(source: Int, val token: String? = null, val seed: String? = null) :
    BasePopData("n/PLUGIN_PHONE_ASK_PAGE", source)
