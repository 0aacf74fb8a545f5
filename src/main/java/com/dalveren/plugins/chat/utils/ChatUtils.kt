package com.dalveren.plugins.chat.utils

import com.dalveren.core.context.BaseContext

/**
 * The chat plugins' shared state: the chat plugin's context, set when the chat plugin starts.
 */
object ChatUtils {
    lateinit var baseContext: BaseContext
}
