package com.dalveren.app.domain.interactor.chat

import kotlinx.coroutines.flow.MutableStateFlow

/** The chat's state as the screens observe it: the number of unread chats. */
class ChatState {
    val flow = MutableStateFlow(0)
}
