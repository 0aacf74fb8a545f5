/*
 * Contract for reporting RN crash text or files, exposing a cache directory and file lock, and
 * reporting stored data.
 */
package com.dalveren.luban.api.rncrash2

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface RnCrash2ModuleApi {

  public fun collectAndReport(report: String)

  public fun reportRnCrashData(file: File?, crashCategory: String)

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  suspend fun reportExistsData()
}
