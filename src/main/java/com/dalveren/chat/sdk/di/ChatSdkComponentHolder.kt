package com.dalveren.chat.sdk.di

import me.lwn.library.globalcontext.a

/**
 * Holds the chat SDK's component, made for the running application on first use.
 */
class ChatSdkComponentHolder private constructor() {
    val component: ChatSdkComponent by lazy { ChatSdkComponent(a.a()!!) }

    companion object {
        @JvmField
        val instance = ChatSdkComponentHolder()
    }
}
