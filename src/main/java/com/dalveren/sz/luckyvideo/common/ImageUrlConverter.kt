package com.dalveren.sz.luckyvideo.common

/** An image's path on the video module's file server, from its full URL: the URL's last segment. */
object ImageUrlConverter {
    @JvmStatic
    fun toPath(url: String?): String = url.orEmpty().substringBefore('?').substringAfterLast('/')
}
