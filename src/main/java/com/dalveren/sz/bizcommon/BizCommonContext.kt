package com.dalveren.sz.bizcommon

import com.dalveren.core.context.BaseContext

/**
 * The plug-in context of the short-video module, set when its provider starts.
 */
object BizCommonContext {
    @JvmStatic
    var context: BaseContext? = null
}
