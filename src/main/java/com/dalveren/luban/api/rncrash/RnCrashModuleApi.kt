package com.dalveren.luban.api.rncrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * The React Native crash module: a crash is written as a JSON file into [cacheDir] under [fileLock]
 * and handed to [reportRnCrashData]; files left by an earlier run go out with [reportExistsData].
 */
interface RnCrashModuleApi {

    fun reportRnCrashData(file: File?)

    fun cacheDir(): FileCacheDir?

    fun fileLock(): Lock?

    suspend fun reportExistsData()
}
