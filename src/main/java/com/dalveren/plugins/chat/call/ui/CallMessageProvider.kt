package com.dalveren.plugins.chat.call.ui

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of call messages.
 */
class CallMessageProvider : MessageProvider {
    override val type = "call"
}
