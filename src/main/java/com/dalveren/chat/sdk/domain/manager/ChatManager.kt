package com.dalveren.chat.sdk.domain.manager

import android.util.Log

/**
 * The chat SDK's message manager: a message that failed to send is reported with its preview,
 * retries and error.
 */
class ChatManager {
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
