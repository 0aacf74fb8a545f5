package com.dalveren.app.domain.interactor.chat

import com.dalveren.app.data.store.ChatBadgeStore
import com.dalveren.app.ui.home.native_home.utils.ChatBadgeCounter

/** Counts the unread chats into the home chat badge's counter. */
class ChatBadgeUpdateInteractor(private val store: ChatBadgeStore) {
    fun execute() {
        ChatBadgeCounter.count = store.unreadCount()
    }
}
