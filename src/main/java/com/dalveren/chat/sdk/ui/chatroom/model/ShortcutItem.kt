package com.dalveren.chat.sdk.ui.chatroom.model

/**
 * An item of the chat room's shortcut row; a text item is a tag that sends its text.
 */
sealed class ShortcutItem {
    class Text(@JvmField val text: String) : ShortcutItem()
}
