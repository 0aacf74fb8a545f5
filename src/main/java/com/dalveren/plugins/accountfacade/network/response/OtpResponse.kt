package com.dalveren.plugins.accountfacade.network.response

/**
 * The answer to a code send: whether the code went by a voice call.
 */
class OtpResponse(val isVoiceSent: Boolean? = null)
