package com.dalveren.plugins.chat.logistic.expedited

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of expedited-delivery logistics messages in the chat plugin's context.
 */
class LogisticExpeditedMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "logistic_expedited"
}
