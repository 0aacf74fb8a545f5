/*
 * Holds a keyword, the ids of messages to highlight, and the id of the focused one, which can be
 * reassigned in place.
 */
package com.dalveren.app.data.viewmodel.chat

data class ChatHighlightInfo(
    val keyword: String,
    val highlightMessageIds: List<Long>,
    var focusMessageId: Long
)
