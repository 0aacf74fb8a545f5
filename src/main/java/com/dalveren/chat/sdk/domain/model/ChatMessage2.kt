package com.dalveren.chat.sdk.domain.model

/**
 * A chat room message as the chat SDK shows it: whether it came in or is the user's own, its time
 * (epoch seconds, null while unknown), its send status (0 sent; 1, 5, 6 sending; 2, 4, 7, 8 not
 * sent) and whether its sent tick stays hidden.
 */
class ChatMessage2(
    val isIncoming: Boolean,
    val timestamp: Int?,
    val status: Int,
    private val hideSentIcon: Boolean = false
) {
    fun shouldHideSentIcon(): Boolean = hideSentIcon
}
