package com.dalveren.plugins.chat.voucher.ui

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of voucher messages.
 */
class VoucherMessageProvider : MessageProvider {
    override val type = "voucher"
}
