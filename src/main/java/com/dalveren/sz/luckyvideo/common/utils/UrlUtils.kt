package com.dalveren.sz.luckyvideo.common.utils

/**
 * The video module's server address: the system property luckyvideo.server, else the local
 * server.
 */
object UrlUtils {
    @JvmStatic
    @Volatile
    var baseUrl: String? = null
        private set

    @JvmStatic
    fun initialize() {
        baseUrl = System.getProperty("luckyvideo.server", "http://127.0.0.1:8080/")
    }

    /** A url as the logs show it: without its query. */
    @JvmStatic
    fun toLogString(url: String?): String? = url?.substringBefore('?')
}
