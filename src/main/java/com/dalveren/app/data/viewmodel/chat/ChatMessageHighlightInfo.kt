/*
 * Pairs a keyword with the id of a single focused message.
 */
package com.dalveren.app.data.viewmodel.chat

data class ChatMessageHighlightInfo(
    val keyword: String,
    val focusedMessageId: Long
)
