package com.dalveren.sdk.modules.chat

import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.domain.manager.ChatManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat SDK's entry point; the session's data provider is handed to it at login,
 * the message providers by the chat plugins.
 */
class ChatModule private constructor() {
    @Volatile
    var dataProvider: ChatDataProvider? = null

    /** The providers of the chat's message types, registered by the chat plugins. */
    val messageRegistry = MessageRegistry()

    /** The chat plug-ins' handlers of chat events, in the order they were added. */
    val dispatcher: MutableList<Any> = CopyOnWriteArrayList()

    /** The chat SDK's manager, which the chat plug-ins register their providers with. */
    val chatManager: ChatManager?
        get() = ChatSdk.instance.chatManager()

    companion object {
        private val instance = ChatModule()

        @JvmStatic
        fun getInstance(): ChatModule = instance
    }
}
