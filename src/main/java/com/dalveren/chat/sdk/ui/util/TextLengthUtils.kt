package com.dalveren.chat.sdk.ui.util

/**
 * A text's length as the chat counts it: one per character, a character outside the basic plane
 * (an emoji) also one.
 */
object TextLengthUtils {
    @JvmStatic
    fun getLength(text: String): Int = text.codePointCount(0, text.length)
}
