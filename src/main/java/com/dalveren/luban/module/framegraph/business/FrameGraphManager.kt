package com.dalveren.luban.module.framegraph.business

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.common.spear.SpearLocator
import java.util.concurrent.locks.Lock

/** The registered frame graph module's file lock and cache directory, null before it is registered. */
object FrameGraphManager {
    @JvmStatic
    fun getLock(): Lock? = SpearLocator.find(FrameGraphModuleApi::class.java)?.fileLock()

    @JvmStatic
    fun getFileDir(): FileCacheDir? = SpearLocator.find(FrameGraphModuleApi::class.java)?.cacheDir()
}
