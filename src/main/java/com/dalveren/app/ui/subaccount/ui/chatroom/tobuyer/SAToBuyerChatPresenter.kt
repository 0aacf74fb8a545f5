package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import android.view.View
import com.dalveren.app.data.viewmodel.chat.ChatIntention

class SAToBuyerChatPresenter(val view: View, val sender: SAToBuyerChatSender, intention: ChatIntention?) {
    val intentionSource = IntentionSource(intention)

    /** What the room was opened for, sent along with its images. */
    class IntentionSource(private val intention: ChatIntention?) {
        fun currentIntention(): ChatIntention? = intention
    }
}
