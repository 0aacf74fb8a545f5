package com.dalveren.chat.sdk

/**
 * The chat SDK's settings for this build: its country, and avatars shown round.
 */
class ChatSdkConfig {
    fun countryCode(): String = "BR"

    fun isCircleAvatar(): Boolean = true
}
