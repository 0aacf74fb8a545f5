package com.dalveren.chat.sdk.di

import com.dalveren.chat.sdk.ui.common.send.ChatSendView2

/**
 * The graph of a chat SDK screen, handed to its views by their ChatSdkActivityHost.
 */
interface ChatSdkActivityComponent {
    fun inject(view: ChatSendView2)
}
