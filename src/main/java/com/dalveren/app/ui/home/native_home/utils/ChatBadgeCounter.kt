package com.dalveren.app.ui.home.native_home.utils

/** The unread chats the home search bar's chat badge counts. */
object ChatBadgeCounter {
    @JvmStatic
    var count = 0
}
