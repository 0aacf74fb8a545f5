package com.dalveren.plugins.chat.logistic.card

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of logistics card messages in the chat plugin's context.
 */
class LogisticCardMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "logistic_card"
}
