package com.dalveren.chat.sdk

import android.os.Handler
import android.os.Looper
import com.dalveren.chat.sdk.di.ChatSdkComponent
import com.dalveren.chat.sdk.di.ChatSdkComponentHolder
import com.dalveren.chat.sdk.domain.manager.ChatManager
import com.dalveren.chat.sdk.ui.util.ChatSdkTimeFormatter

/**
 * The chat SDK's entry point, one for the process.
 */
class ChatSdk private constructor() {
    private val chatManager = ChatManager()

    fun chatManager(): ChatManager = chatManager

    /** The chat SDK's settings. */
    fun getConfig(): ChatSdkConfig = config()

    companion object {
        @JvmField
        val instance = ChatSdk()

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private val api = ChatSdkApi()

        /** The chat SDK's graph. */
        val component: ChatSdkComponent
            get() = ChatSdkComponentHolder.instance.component

        /** Writes a message's time of day. */
        val chatSdkTimeFormatter = ChatSdkTimeFormatter()

        private val imageLoader = ImageLoader2()

        /** The chat SDK's settings. */
        @JvmStatic
        fun config(): ChatSdkConfig = component.config()

        /** Loads the chat SDK's images. */
        @JvmStatic
        fun imageLoader(): ImageLoader2 = imageLoader

        /** A handler on the main thread. */
        @JvmStatic
        fun mainHandler(): Handler = mainHandler

        /** What the chat rooms ask of the app. */
        @JvmStatic
        fun getApi(): ChatSdkApi = api
    }
}
