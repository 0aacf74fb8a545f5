package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The unread chat badge of each conversation: the set of unread entries counted under its id, so
 * an entry counted twice counts once.
 */
class ChatBadgeStore(app: ShopeeApplication) : PrefsStore(app, "chat_badge") {
    @Synchronized
    fun incrementChatCount(conversationId: Int, entry: Int) {
        val key = "chat_$conversationId"
        val entries = HashSet(prefs.getStringSet(key, emptySet())!!)
        entries.add(entry.toString())
        prefs.edit().putStringSet(key, entries).apply()
    }

    /** The unread entries of all conversations. */
    @Synchronized
    fun unreadCount(): Int = prefs.all.filterKeys { it.startsWith("chat_") }.values.sumOf { (it as? Set<*>)?.size ?: 0 }
}
