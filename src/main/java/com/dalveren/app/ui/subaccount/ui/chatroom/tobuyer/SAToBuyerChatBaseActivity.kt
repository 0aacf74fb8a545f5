package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.data.viewmodel.chat.ChatIntention
import com.dalveren.app.ui.chat.ChatJumpType

/**
 * The sub-account chat room with a buyer, named by the "chatIdentity" extra. What pages opened
 * from it hand back (images, products, items, an order) is sent into its conversation.
 */
abstract class SAToBuyerChatBaseActivity : AppCompatActivity() {
    var chatIdentity: SAToBuyerChatIdentity? = null
    var intention: ChatIntention? = null
    var jumpType: ChatJumpType? = null
    var highlightKeywordMessage: String? = null
    var entryPoint: Int = 0

    lateinit var contentView: SAToBuyerChatView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val conversationId = (chatIdentity as? SAToBuyerChatIdentity.ConversationId)?.convId ?: 0L
        contentView = SAToBuyerChatView(this, conversationId, entryPoint, intention)
        setContentView(contentView)
    }
}
