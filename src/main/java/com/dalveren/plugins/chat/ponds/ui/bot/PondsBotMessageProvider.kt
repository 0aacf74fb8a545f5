package com.dalveren.plugins.chat.ponds.ui.bot

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of Ponds bot messages.
 */
class PondsBotMessageProvider : MessageProvider {
    override val type = "ponds_bot"
}
