package com.dalveren.luban.api.block

import java.io.File

/**
 * The main-thread block module: a block seen by a monitor is handed to [reportBlock]; a stored
 * block file goes out with [reportBlockData], files left by an earlier run with [reportExistsData].
 */
interface BlockModuleApi {
    fun reportBlock(type: BlockType, stackTraces: Array<out StackTraceElement>, dispatchStartTime: Long, dispatchEndTime: Long)

    fun reportBlockData(file: File?)

    suspend fun reportExistsData()
}
