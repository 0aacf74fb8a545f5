package com.dalveren.app.domain.interactor.chat

import com.dalveren.protocol.action.ChatBizID

/** The chat's business rules, as the chat screens ask them. */
class ChatInteractor {
    /** A biz chat is supported when its biz id is one the app knows. */
    fun isBizChatSupported(bizId: Int): Boolean = ChatBizID.values().any { it.value == bizId }
}
