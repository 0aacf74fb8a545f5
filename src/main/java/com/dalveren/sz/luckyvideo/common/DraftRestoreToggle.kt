package com.dalveren.sz.luckyvideo.common

/** Whether the pages restore an unfinished media draft after the process was ended; off until set. */
object DraftRestoreToggle {
    @JvmStatic
    @Volatile
    var enabled = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
