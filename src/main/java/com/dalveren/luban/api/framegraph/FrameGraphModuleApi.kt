package com.dalveren.luban.api.framegraph

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * The frame graph module: [dump] asks the native profiler for a frame graph of the given type (drawn
 * under the type's sample rate) into a JSON file of [cacheDir], written under [fileLock], and reports
 * it with [reportFrameGraphData]; files left by an earlier run go out with [reportExistsData].
 * [initResult] is the profiler's init code, 0 when it can dump.
 */
interface FrameGraphModuleApi {
    fun initResult(): Int

    fun dump(type: FrameGraphType, ts: String?, durationInBackground: Long?, durationInForeground: Long?, info: Any?): Boolean

    fun reportFrameGraphData(file: File?, scene: String, eventUUID: String)

    suspend fun reportExistsData(freeSpaceSize: String)

    fun cacheDir(): FileCacheDir?

    fun fileLock(): Lock?
}
