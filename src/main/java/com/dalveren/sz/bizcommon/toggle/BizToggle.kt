package com.dalveren.sz.bizcommon.toggle

/** The module's switch for refreshing prefetched feeds on a return to the foreground. */
object BizToggle {
    @JvmStatic
    var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
