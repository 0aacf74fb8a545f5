package com.dalveren.plugins.accountfacade.data.popdata

/** What the bio page hands back: the message type ("MESSAGE_CHANGED"), the action and the new bio. */
class IntroductionResult(val messageType: String?, val action: String?, val message: String?)
