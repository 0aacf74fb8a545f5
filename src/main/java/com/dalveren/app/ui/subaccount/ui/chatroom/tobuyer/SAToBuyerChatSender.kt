package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendImageInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendItemsInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendOrderInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendProductsInteractor

/**
 * What the buyer chat room sends with: its conversation and its send interactors. A room whose
 * conversation id is not known (opened by shop and buyer ids) cannot send.
 */
class SAToBuyerChatSender(
    val bizId: Int,
    val conversationId: Long,
    val entryPoint: Int,
    val chatType: Int,
    val sendImageInteractor: SAToBuyerSendImageInteractor,
    val sendItemsInteractor: SAToBuyerSendItemsInteractor,
    val sendOrderInteractor: SAToBuyerSendOrderInteractor,
    val sendProductsInteractor: SAToBuyerSendProductsInteractor
) {
    fun canSend(): Boolean = conversationId != 0L
}
