package com.dalveren.app.ui.subaccount.domain.chatroom.toagent

import com.dalveren.chat.sdk.domain.model.ChatMessage

/**
 * Sends picked images into a sub-account chat with an agent. The chat's transport is not in the
 * first commit, so a send hands the images to the room, which lists them as outgoing messages.
 */
class SAToAgentSendImageInteractor(private val onSend: (Data) -> Unit) {

    sealed class Data {
        class Images(
            val bizId: Int,
            val conversationId: Long,
            val imageUris: List<String>,
            val entryPoint: Int,
            val chatType: Int,
            val quoteMsg: ChatMessage?
        ) : Data()
    }

    fun execute(data: Data) {
        onSend(data)
    }
}
