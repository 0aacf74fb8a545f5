package com.dalveren.chat.sdk.data.db.entities

/**
 * A business-chat message as the chat SDK keeps it: its request id, type (0 text, 1 image,
 * 6 sticker, 18 video), send status (1 sending, 2 failed), retries and text.
 */
class BizChatMessageEntity(
    val reqId: String,
    val type: Int,
    var status: Int,
    val retryCount: Int,
    val content: String?
) {
    fun updateStatus(status: Int) {
        this.status = status
    }
}
