package com.dalveren.plugins.chat.moneytransfer.ui

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of money-transfer messages.
 */
class MoneyTransferMessageProvider : MessageProvider {
    override val type = "money_transfer"
}
