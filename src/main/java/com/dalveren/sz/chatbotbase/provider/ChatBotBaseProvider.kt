package com.dalveren.sz.chatbotbase.provider

import android.app.Application
import com.dalveren.base.BaseAppProvider
import com.dalveren.sdk.modules.chat.ChatModule as ChatModules
import com.dalveren.sz.chatbotbase.ChatBotBaseContext
import com.dalveren.sz.chatbotbase.sip.provider.ChatBotSipProvider

class ChatBotBaseProvider : BaseAppProvider() {
    /**
     * Stores the application and plugin context in ChatBotBaseContext, then registers the chatbot
     * SIP provider with the chat manager.
     */
    override fun init(app: Application) {
        super.init(app);
        ChatBotBaseContext.app = app
        ChatBotBaseContext.pluginContext = pluginContext
        // register the chatbot SIP provider with the chat module, if one is available
        ChatModules.getInstance().chatManager?.registerProvider(ChatBotSipProvider(app))
    }
}
