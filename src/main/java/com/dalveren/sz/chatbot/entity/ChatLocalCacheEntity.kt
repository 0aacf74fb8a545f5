package com.dalveren.sz.chatbot.entity

/**
 * The chatbot session the bubble stands for, as it is kept on the device: its keys, whether the
 * bubble shows, whether feedback was asked for, and the session's status (40 ended, 50 closed).
 */
class ChatLocalCacheEntity(
    var sessionKey: String? = null,
    var chatKey: String? = null,
    var sessionId: String? = null,
    var chatbotSessionId: String? = null,
    var entry: String? = null,
    var entryPoint: String? = null,
    var status: Int = 0,
    var show: Boolean = false,
    var showFeedback: Boolean = false,
    var withResloved: Boolean? = null,
    var ratingChangeable: Boolean? = null
)
