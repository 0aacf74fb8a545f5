package com.dalveren.luban.api.nativecrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * The native crash module: the crash files that the native handler writes into [cacheDir] (under
 * [fileLock]) are reported at once or while the process waits, their extra data (the log) after them.
 */
interface NativeCrashModuleApi {
    fun reportNativeCrashExtraData(eventUUID: String, file: File?, scene: String)

    suspend fun reportExistsData(dir: String)

    fun reportSync(file: File?, eventUUID: String): Boolean

    fun getBinaryArch(): String?

    fun testNativeCrash()

    fun cacheDir(): FileCacheDir

    fun fileLock(): Lock
}
