package com.dalveren.sz.mediasdk.cache.utils

import java.io.File

/**
 * Where the media SDK keeps its cache: under the application's files dir.
 */
object SSZMediaCacheUtils {
    private val pathHelper = SSZMediaCachePathHelper()

    @JvmStatic
    fun getPathHelper(): SSZMediaCachePathHelper = pathHelper
}

class SSZMediaCachePathHelper {
    fun getRootDir(): String =
        File(me.lwn.library.globalcontext.a.a().filesDir, "SSZMediaCache").absolutePath

    /**
     * The cache folder for temporary or kept files, made when [create] is set.
     */
    fun getCacheDir(temp: Boolean, create: Boolean): String {
        val dir = File(getRootDir(), if (temp) "temp" else "cache")
        if (create) dir.mkdirs()
        return dir.absolutePath
    }
}
