package com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer

import com.dalveren.app.database.orm.bean.DBOrderDetail

/** Sends the order picked on the order selection page into a buyer chat, handed to the room as an outgoing message. */
class SAToBuyerSendOrderInteractor(private val onSend: (Data) -> Unit) {

    class Data(
        val bizId: Int,
        val conversationId: Long,
        val orderDetail: DBOrderDetail,
        val entryPoint: Int,
        val chatType: Int
    )

    fun execute(data: Data) {
        onSend(data)
    }
}
