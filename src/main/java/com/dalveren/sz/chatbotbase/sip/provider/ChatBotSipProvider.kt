package com.dalveren.sz.chatbotbase.sip.provider

import android.app.Application
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * Provides the chat's chatbot SIP messages, registered with the chat manager by the chatbot base
 * plug-in.
 */
class ChatBotSipProvider(val app: Application) : MessageProvider {
    override val type = "chatbot_sip"
}
