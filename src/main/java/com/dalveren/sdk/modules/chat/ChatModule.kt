package com.dalveren.sdk.modules.chat

/**
 * The chat SDK's entry point; the session's data provider is handed to it at login,
 * the message providers by the chat plugins.
 */
class ChatModule private constructor() {
    @Volatile
    var dataProvider: ChatDataProvider? = null

    /** The providers of the chat's message types, registered by the chat plugins. */
    val messageRegistry = MessageRegistry()

    companion object {
        private val instance = ChatModule()

        @JvmStatic
        fun getInstance(): ChatModule = instance
    }
}
