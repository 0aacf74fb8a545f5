package com.dalveren.app.ui.subaccount.ui.chatroom.order

import com.dalveren.app.database.orm.bean.DBOrderDetail

/** The order picked for a buyer chat, waiting for the chat room to send it (request 7000). */
object SAChatOrderSelection {
    @JvmStatic
    var pendingOrderDetail: DBOrderDetail? = null
}
