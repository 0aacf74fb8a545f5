package com.dalveren.sz.luckyvideo.common.utils

/** An image's URL from its path: the video module's file server `<luckyvideo.server>/file/<path>`; no path, no URL. */
object ImageUrlUtils {
    @JvmStatic
    fun toUrl(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        if (UrlUtils.baseUrl == null) UrlUtils.initialize()
        return UrlUtils.baseUrl!!.trimEnd('/') + "/file/" + path
    }
}
