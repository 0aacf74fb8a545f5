package com.dalveren.app.ui.chat.preload

import java.util.concurrent.ConcurrentHashMap

/**
 * The chat data loaded ahead of opening a chat, by chat id.
 */
object ChatPreloadManager {
    private val preloaded = ConcurrentHashMap<Long, Any>()

    fun put(chatId: Long, data: Any) {
        preloaded[chatId] = data
    }

    /** Drops all preloaded chat data. */
    fun clear() = preloaded.clear()
}
