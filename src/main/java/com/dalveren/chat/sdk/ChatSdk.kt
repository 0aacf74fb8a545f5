package com.dalveren.chat.sdk

import android.os.Handler
import android.os.Looper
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

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** A handler on the main thread. */
        @JvmStatic
        fun mainHandler(): Handler = mainHandler
    }
}
