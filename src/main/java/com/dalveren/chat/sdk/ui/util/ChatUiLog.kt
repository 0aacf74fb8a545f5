package com.dalveren.chat.sdk.ui.util

/**
 * Whether the chat UI logs.
 */
object ChatUiLog {
    @JvmField
    @Volatile
    var enabled = false
}
