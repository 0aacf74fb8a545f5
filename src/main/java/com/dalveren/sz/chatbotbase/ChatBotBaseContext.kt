package com.dalveren.sz.chatbotbase

import android.app.Application
import com.dalveren.core.context.BaseContext

/**
 * The chatbot base plug-in's application and plug-in context, set when its provider starts.
 */
object ChatBotBaseContext {
    lateinit var app: Application
    lateinit var pluginContext: BaseContext
}
