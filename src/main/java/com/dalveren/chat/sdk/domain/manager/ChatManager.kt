package com.dalveren.chat.sdk.domain.manager

import android.util.Log
import com.dalveren.sdk.modules.chat.ChatModule
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat SDK's message manager: a message that failed to send is reported with its preview,
 * retries and error. A plug-in's message provider registered here handles its type in the chat module.
 */
class ChatManager {
    fun registerProvider(provider: MessageProvider) {
        ChatModule.getInstance().messageRegistry.register(provider)
    }

    fun notifyMessageFailed(
        reqId: String,
        message: String,
        retryCount: Int,
        errorCode: Int,
        errorMessage: String,
        retried: Boolean
    ) {
        Log.w("ChatManager", "message $reqId failed ($errorCode $errorMessage, retries $retryCount, retried $retried): $message")
    }
}
