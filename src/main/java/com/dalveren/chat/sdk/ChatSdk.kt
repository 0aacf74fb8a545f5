package com.dalveren.chat.sdk

import com.dalveren.chat.sdk.domain.manager.ChatManager

/**
 * The chat SDK's entry point, one for the process.
 */
class ChatSdk private constructor() {
    private val chatManager = ChatManager()

    fun chatManager(): ChatManager = chatManager

    companion object {
        @JvmField
        val instance = ChatSdk()
    }
}
