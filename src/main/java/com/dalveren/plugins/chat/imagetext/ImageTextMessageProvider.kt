package com.dalveren.plugins.chat.imagetext

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of image-with-text messages in the chat plugin's context.
 */
class ImageTextMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "image_text"
}
