package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.app.util.ProcessUtils as AppProcessUtils

/** The process the video module runs in, and whether this is the app's first launch. */
object ProcessUtils {
    @JvmStatic
    @Volatile
    var isFirstLaunch = false

    @JvmStatic
    fun getCurrentProcess(): String = AppProcessUtils.currentProcessName()

    /** No prefetch on the first launch, before the tutorial has been seen. */
    @JvmStatic
    fun isInterceptPrefetch(): Boolean = isFirstLaunch
}
