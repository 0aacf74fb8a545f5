package com.dalveren.plugins.chat.bizcard

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of business-card messages in the chat plugin's context.
 */
class BizCardMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "biz_card"
}
