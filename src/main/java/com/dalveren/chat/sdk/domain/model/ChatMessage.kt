package com.dalveren.chat.sdk.domain.model

/**
 * A chat message as the chat screens show it.
 */
class ChatMessage(val reqId: String, val type: Int, val status: Int, private val text: String?) {
    fun text(): String? = text
}
