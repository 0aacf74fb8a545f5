package com.dalveren.sz.chatbot.util

import com.dalveren.sz.chatbotbase.ChatBotBaseContext

/** Reads the chatbot's resources from the application its base plug-in was started with. */
object ResUtils {
    @JvmStatic
    fun getString(id: Int): String = ChatBotBaseContext.app.getString(id)
}
