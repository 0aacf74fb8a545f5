package com.dalveren.plugins.chat.ponds.ui.reply

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of Ponds reply messages.
 */
class PondsReplyMessageProvider : MessageProvider {
    override val type = "ponds_reply"
}
