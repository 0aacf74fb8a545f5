package com.dalveren.chat.sdk

/**
 * The chat SDK's settings for this build: its country, avatars shown round, and a message's
 * longest length (600, as TextLengthUtils counts).
 */
class ChatSdkConfig {
    fun countryCode(): String = "BR"

    fun isCircleAvatar(): Boolean = true

    fun getInputLimit(): Int = 600
}
