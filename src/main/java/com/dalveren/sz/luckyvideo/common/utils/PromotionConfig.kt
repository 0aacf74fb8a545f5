package com.dalveren.sz.luckyvideo.common.utils

/** Whether a promotion opens the feed player with its cover first; off until set. */
object PromotionConfig {
    @JvmStatic
    @Volatile
    var enabled = false

    @JvmStatic
    fun isPromotionEnabled(): Boolean = enabled
}
