package com.dalveren.luban.base.filecache.extension

import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy

/** The root of the modules' cache directories: each category (rn_crash2, java_crash, ...) is a folder in it. */
object ThreadKitFileCache {
    @JvmStatic
    val fileCacheDir: FileCacheDir by lazy { FileCacheService.getCacheDir("", CacheStrategy.createDefault()) }
}
