package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import com.dalveren.app.ui.subaccount.domain.chatroom.toagent.SAToAgentSendImageInteractor

/**
 * What the agent chat room sends with: its conversation and its send interactor. A room whose
 * conversation id is not known (opened by the agent's user id) cannot send.
 */
class SAToAgentChatSender(
    val bizId: Int,
    val conversationId: Long,
    val entryPoint: Int,
    val chatType: Int,
    val sendImageInteractor: SAToAgentSendImageInteractor
) {
    fun canSend(): Boolean = conversationId != 0L
}
