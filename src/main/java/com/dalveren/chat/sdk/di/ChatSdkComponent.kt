package com.dalveren.chat.sdk.di

import android.content.Context
import com.dalveren.chat.sdk.ChatSdkConfig
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.BizChatMessageStore
import javax.inject.Provider

/**
 * The chat SDK's graph: one business-chat message store and its parser, and the SDK's settings.
 */
class ChatSdkComponent(context: Context) {
    private val bizChatMessageStore by lazy { BizChatMessageStore(context) }

    val bizChatMessageStoreProvider: Provider<BizChatMessageStore> = Provider { bizChatMessageStore }

    fun bizChatParser(): BizChatParser = BizChatParser()

    private val config = ChatSdkConfig()

    fun config(): ChatSdkConfig = config
}
