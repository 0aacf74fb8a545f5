package com.dalveren.sdk.modules.chat

/**
 * What the chat SDK reads about the session's user.
 */
open class ChatDataProvider(@JvmField val userId: Long)
