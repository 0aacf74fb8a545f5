package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.data.viewmodel.chat.ChatIntention
import com.dalveren.app.ui.chat2.send.ChatSendView_
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendImageInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendItemsInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendOrderInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendProductsInteractor
import com.dalveren.br.R
import com.dalveren.chat.sdk.domain.model.ChatMessage

/**
 * The buyer chat room's content: the messages this room has sent, one line each, oldest first
 * (an image by its uri, an item or product by its name, an order by its id), above the send view.
 * The first commit names no business id or chat type for sub-account rooms, so both are 0.
 */
class SAToBuyerChatView(context: Context, conversationId: Long, entryPoint: Int, intention: ChatIntention?) :
    LinearLayout(context) {

    /** The message a reply quotes; none until one is chosen. */
    var quoteMsg: ChatMessage? = null

    val messages = LinearLayout(context).apply { orientation = VERTICAL }

    val mPresenter = SAToBuyerChatPresenter(
        this,
        SAToBuyerChatSender(
            0, conversationId, entryPoint, 0,
            SAToBuyerSendImageInteractor { data ->
                if (data is SAToBuyerSendImageInteractor.Data.Images) data.imageUris.forEach(::showSent)
            },
            SAToBuyerSendItemsInteractor { data -> data.items.forEach { showSent(it.itemName.orEmpty()) } },
            SAToBuyerSendOrderInteractor { data -> showSent(data.orderDetail.orderId.toString()) },
            SAToBuyerSendProductsInteractor { data -> data.products.forEach { showSent(it.itemName.orEmpty()) } }
        ),
        intention
    )

    init {
        orientation = VERTICAL
        addView(messages, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(ChatSendView_(context).apply { id = R.id.chatSendView })
    }

    private fun showSent(line: String) {
        messages.addView(TextView(context).apply { text = line })
    }
}
