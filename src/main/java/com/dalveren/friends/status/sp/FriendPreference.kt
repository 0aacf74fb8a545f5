package com.dalveren.friends.status.sp

import com.dalveren.friends.base.sp.Preference

/**
 * The friends status settings kept for the logged-in user.
 */
class FriendPreference {
    private var chatTabSeen by Preference("is_status_chat_tab_seen", false, isUserRelated = true)

    fun setStatusChatTabSeen(seen: Boolean) {
        chatTabSeen = seen
    }

    companion object {
        val instance = FriendPreference()
    }
}
