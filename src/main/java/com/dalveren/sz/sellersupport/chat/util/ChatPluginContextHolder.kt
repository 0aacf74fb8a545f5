package com.dalveren.sz.sellersupport.chat.util

import com.dalveren.core.context.BaseContext

/**
 * Holds the seller-support plug-in's context, set when its provider starts.
 */
object ChatPluginContextHolder {
    lateinit var baseContext: BaseContext
}
