package com.dalveren.sz.mediasdk.mediautils.utils

import com.dalveren.core.context.BaseContext

/**
 * The media SDK's plugin context, set by its bridge provider when the app starts it.
 */
object PluginContextHolder {
    @JvmStatic
    var pluginContext: BaseContext? = null
}
