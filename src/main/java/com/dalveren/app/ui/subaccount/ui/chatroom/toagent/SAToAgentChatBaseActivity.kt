package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.ui.chat.ChatJumpType

/**
 * The sub-account chat room with another agent, named by the "chatIdentity" extra. Images picked
 * for it (request 4) are sent into its conversation.
 */
abstract class SAToAgentChatBaseActivity : AppCompatActivity() {
    var chatIdentity: SAToAgentChatIdentity? = null
    var jumpType: ChatJumpType? = null
    var highlightKeywordMessage: String? = null
    var entryPoint: Int = 0

    lateinit var contentView: SAToAgentChatView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val conversationId = (chatIdentity as? SAToAgentChatIdentity.ConversationId)?.convId ?: 0L
        contentView = SAToAgentChatView(this, conversationId, entryPoint)
        setContentView(contentView)
    }
}
