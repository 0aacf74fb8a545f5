package com.dalveren.sz.luckyvideo.common.utils

/** A cover's key in the image cache: its url without the query. */
object CoverKeyUtils {
    @JvmStatic
    fun getCacheKey(url: String?): String? = url?.substringBefore('?')
}
