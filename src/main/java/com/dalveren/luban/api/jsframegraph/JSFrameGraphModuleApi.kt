package com.dalveren.luban.api.jsframegraph

import android.content.Context
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * The JS frame graph module: once the React context is up ([onReactContextInitialized]) the native
 * JS profiler is started; [dump] takes the JS thread's frame graph into a JSON file of [cacheDir],
 * written under [fileLock], and reports it with [reportFrameGraphData]; files left by an earlier run
 * go out with [reportExistsData]. [initResult] is the profiler's init code, 0 when it can dump.
 */
interface JSFrameGraphModuleApi {
    fun initResult(): Int

    fun onReactContextInitialized()

    suspend fun dump(
        context: Context,
        thread: Thread,
        frameGraphType: FrameGraphType,
        frameGraphFilePath: String?,
        startTimestampMs: Long?,
        jsThreadStackSize: Long?,
        nativeStackSize: Long?,
        reportableData: Any?
    ): Pair<Long, List<String>>?

    fun suspendJSFrameGraph(thread: Thread)

    fun reportFrameGraphData(file: File?, scene: String, eventUUID: String)

    suspend fun reportExistsData(scene: String)

    fun cacheDir(): FileCacheDir

    fun fileLock(): Lock
}
