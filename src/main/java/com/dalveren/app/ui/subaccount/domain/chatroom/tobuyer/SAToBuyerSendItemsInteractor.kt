package com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/** Sends the items a chat plugin page picked into a buyer chat, handed to the room as outgoing messages. */
class SAToBuyerSendItemsInteractor(private val onSend: (Data) -> Unit) {

    class Data(
        val bizId: Int,
        val conversationId: Long,
        val items: List<ItemDetailData>,
        val entryPoint: Int,
        val chatType: Int
    )

    fun execute(data: Data) {
        onSend(data)
    }
}
