package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What the phone-number page hands back: its page and purpose, the phone and the email.
 */
class PhoneAskPopData(val phone: String? = null, val email: String? = null) : BasePopData()
