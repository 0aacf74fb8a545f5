package com.dalveren.sdk.modules.chat

/**
 * The chat SDK's entry point; the session's data provider is handed to it at login.
 */
class ChatModule private constructor() {
    @Volatile
    var dataProvider: ChatDataProvider? = null

    companion object {
        private val instance = ChatModule()

        @JvmStatic
        fun getInstance(): ChatModule = instance
    }
}
