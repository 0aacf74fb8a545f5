package com.dalveren.app.ui.subaccount.ui.chatroom.product

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/** The products picked for a buyer chat by item id, in the order picked, waiting for the chat room to send them (request 900). */
object SAChatProductSelection {
    @JvmStatic
    val selectedProducts: MutableMap<Long, ItemDetailData> = LinkedHashMap()
}
