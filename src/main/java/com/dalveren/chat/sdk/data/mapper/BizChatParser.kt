/*
 * Copies a stored message's request id, type, status and text into a ChatMessage; its retry count
 * is dropped.
 */
package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.data.db.entities.BizChatMessageEntity
import com.dalveren.chat.sdk.domain.model.ChatMessage

/**
 * Turns stored business-chat messages into chat messages.
 */
class BizChatParser {
    fun toChatMessage(entity: BizChatMessageEntity): ChatMessage =
        ChatMessage(entity.reqId, entity.type, entity.status, entity.content)
}
