/*
 * Holds a pinned flag plus optional per-conversation entries with user and unreplied state.
 */
package com.dalveren.app.data.viewmodel.chat

data class PinConversationInfo(val isPinned: Boolean = false, val ext: List<ConversationInfo>? = null){
    data class ConversationInfo(
            val convId: Long = 0,
            val userId: Long = 0,
            val isUnreplied: Boolean = false
    )
}
