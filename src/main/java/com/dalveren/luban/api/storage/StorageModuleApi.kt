/*
 * Contract of the storage module: tracks HTTP cache directories and file events, measures folder
 * disk size, holds a StorageListener, and exposes a cache directory, a file lock and a forced
 * collection trigger.
 */
package com.dalveren.luban.api.storage

import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock
import okhttp3.HttpUrl

interface StorageModuleApi {

  fun getGlideMemoryCacheListener(): GlideMemoryCacheListener?
  fun trimPath(path: String): String
  fun addHttpCacheDirs(httpcacheDirs: List<File>)
  fun addHttpFileEvent(httpUrl: HttpUrl, isCreateEvent: Boolean)
  fun getListener(): StorageListener?
  fun setListener(listener: StorageListener)
  fun getFolderDiskSize(path: String): Long

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun forceCollect()

}
