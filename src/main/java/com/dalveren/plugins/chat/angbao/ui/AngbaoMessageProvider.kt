package com.dalveren.plugins.chat.angbao.ui

import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of red-packet (angbao) messages.
 */
class AngbaoMessageProvider : MessageProvider {
    override val type = "angbao"
}
