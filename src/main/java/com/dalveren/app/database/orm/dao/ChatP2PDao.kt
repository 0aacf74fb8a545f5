package com.dalveren.app.database.orm.dao

import android.content.Context
import com.dalveren.app.database.orm.bean.chatP2P.DBChat

/** The P2P chats kept on the phone: each chat's id by the user's id (preferences `chat_p2p`). */
class ChatP2PDao(context: Context) {
    private val prefs = context.getSharedPreferences("chat_p2p", Context.MODE_PRIVATE)

    /** The chat with the user, or null when there is none. */
    fun getChatById(userId: Long): DBChat? =
        prefs.getLong(userId.toString(), 0L).takeIf { it != 0L }?.let { DBChat(it, userId) }
}
