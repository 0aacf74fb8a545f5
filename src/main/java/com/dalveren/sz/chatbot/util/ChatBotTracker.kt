package com.dalveren.sz.chatbot.util

import com.google.gson.JsonObject
import com.dalveren.app.util.tracker.TrackerManager

/** Tracks the chatbot's events, with their parameters, through the app's tracker. */
class ChatBotTracker private constructor() {
    fun track(event: String, params: JsonObject?) {
        TrackerManager.logger().log("chatbot", if (params == null) event else "$event $params")
    }

    companion object {
        private val INSTANCE = ChatBotTracker()

        @JvmStatic
        fun getInstance(): ChatBotTracker = INSTANCE
    }
}
