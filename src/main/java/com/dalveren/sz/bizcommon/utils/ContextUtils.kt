package com.dalveren.sz.bizcommon.utils

import com.dalveren.core.context.BaseContext

/**
 * The plug-in context the module's helpers read; written under this object's lock.
 */
object ContextUtils {
    @JvmStatic
    var baseContext: BaseContext? = null
}
