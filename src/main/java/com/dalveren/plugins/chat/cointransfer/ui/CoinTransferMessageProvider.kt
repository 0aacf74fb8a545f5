package com.dalveren.plugins.chat.cointransfer.ui

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of coin-transfer messages.
 */
class CoinTransferMessageProvider : MessageProvider {
    override val type = "coin_transfer"
}
