package com.dalveren.sz.chatbot.entity

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The parameters of the React Native feedback page, handed to it as its JSON push data.
 */
class RNPageParams(
    val chatKey: String?,
    val sessionId: String?,
    val endBy: String?,
    val backgroundColor: String?,
    val chatbotSessionId: String?,
    val entry: String?,
    val func: String?,
    val withResloved: Boolean,
    val source: Int,
    val entryPoint: String?,
    val ratingChangeable: Boolean
) {
    fun toJsonObject(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
