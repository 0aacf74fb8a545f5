package com.dalveren.sdk.modules.chat

/**
 * Handles the chat messages of one type.
 */
interface MessageProvider {
    val type: String
}
