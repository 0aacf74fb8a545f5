package com.dalveren.luban.api.io

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * The IO module: the native IO monitor's write events are kept as files in its cache directory
 * (under its lock) and reported; other IO events are handed to the registered listeners.
 */
interface IOModuleApi {

    fun cacheDir(): FileCacheDir?

    fun fileLock(): Lock?

    fun reportWriteIOData(file: File?)

    suspend fun reportExistsData()

    fun registerListener(listener: IoEventListener)

    fun unregisterListener(listener: IoEventListener)

    fun notifyEvent(eventType: Int, path: String)
}
