package com.dalveren.app.data.viewmodel

import com.dalveren.app.application.ShopeeApplication

/**
 * The unread chat counts an older version kept, by conversation id.
 */
class ChatCounter(app: ShopeeApplication) {
    private val prefs = app.getSharedPreferences("chat_counter", 0)!!

    fun getCounter(): Map<Int, ChatCount> =
        prefs.all.entries.associate { (id, count) -> id.toInt() to ChatCount((count as Number).toInt()) }

    class ChatCount(@JvmField val count: Int)
}
