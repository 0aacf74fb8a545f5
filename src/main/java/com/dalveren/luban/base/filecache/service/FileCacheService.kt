package com.dalveren.luban.base.filecache.service

import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File

/**
 * Gives the modules their cache directories under the app's files directory.
 */
object FileCacheService {
    @JvmStatic
    fun getCacheDir(name: String, strategy: CacheStrategy): FileCacheDir {
        val root = AppContext.context?.filesDir ?: File(System.getProperty("java.io.tmpdir"), "luban")
        return FileCacheDir(File(root, name), strategy)
    }
}
