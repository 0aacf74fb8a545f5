package com.dalveren.sz.chatbot.provider

import com.facebook.react.ReactPackage
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.sz.chatbot.provider.bridge.react.ChatBotReactPackage

/** The chatbot plug-in's provider: it hands the chatbot's React package to the app's React host. */
class ChatBotProvider : BaseAppProvider(), ReactPackageProvider {
    override fun provideReactPackages(): List<ReactPackage> = listOf(ChatBotReactPackage())
}
