/*
 * Saves business-chat messages as Gson JSON under their request id in private preferences, so an
 * update overwrites that id's earlier copy.
 */
package com.dalveren.chat.sdk.data.store

import android.content.Context
import com.dalveren.chat.sdk.data.db.entities.BizChatMessageEntity
import com.google.gson.Gson

/**
 * The business-chat messages, kept by request id in the chat SDK's preferences.
 */
class BizChatMessageStore(context: Context) {
    private val prefs = context.getSharedPreferences("biz_chat_messages", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Gives null when nothing is stored under this id.
     */
    fun findByReqId(reqId: String): BizChatMessageEntity? =
        prefs.getString(reqId, null)?.let { gson.fromJson(it, BizChatMessageEntity::class.java) }

    fun update(entity: BizChatMessageEntity) {
        // apply() changes memory at once and writes the file in the background.
        prefs.edit().putString(entity.reqId, gson.toJson(entity)).apply()
    }
}
