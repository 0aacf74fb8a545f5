package com.dalveren.friends

import com.dalveren.friends.bizcommon.rn.notify.RnNotifier

/**
 * The friends module's contact side as the app's pages see it: tells the React chat list to
 * count its unread chats again.
 */
class SDKContactModule {
    fun refreshChatCount() {
        RnNotifier().notify(EVENT_REFRESH_CHAT_COUNT, null)
    }

    companion object {
        const val EVENT_REFRESH_CHAT_COUNT = "refreshChatCount"
        val instance = SDKContactModule()
    }
}
