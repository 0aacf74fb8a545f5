package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.ui.subaccount.domain.chatroom.toagent.SAToAgentSendImageInteractor
import com.dalveren.chat.sdk.domain.model.ChatMessage

/**
 * The agent chat room's content: the messages this room has sent, one line each, oldest first.
 * The first commit names no business id or chat type for sub-account rooms, so both are 0.
 */
class SAToAgentChatView(context: Context, conversationId: Long, entryPoint: Int) : LinearLayout(context) {

    /** The message a reply quotes; none until one is chosen. */
    var quoteMsg: ChatMessage? = null

    val mPresenter = SAToAgentChatPresenter(
        this,
        SAToAgentChatSender(0, conversationId, entryPoint, 0, SAToAgentSendImageInteractor(::showSent))
    )

    init {
        orientation = VERTICAL
    }

    private fun showSent(data: SAToAgentSendImageInteractor.Data) {
        if (data is SAToAgentSendImageInteractor.Data.Images) {
            data.imageUris.forEach { uri -> addView(TextView(context).apply { text = uri }) }
        }
    }
}
