package com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/** Sends the products picked on the product selection page into a buyer chat, handed to the room as outgoing messages. */
class SAToBuyerSendProductsInteractor(private val onSend: (Data) -> Unit) {

    class Data(
        val bizId: Int,
        val conversationId: Long,
        val products: List<ItemDetailData>,
        val entryPoint: Int,
        val chatType: Int
    )

    fun execute(data: Data) {
        onSend(data)
    }
}
