package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What the check-password page hands back: its page and purpose, and the token of the check.
 */
class CheckPasswordPopData(val token: String? = null) : BasePopData()
