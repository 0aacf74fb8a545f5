package com.dalveren.luban.base.filecache.extension

import java.io.File

/** Makes the directory when it is missing; answers whether it stands. */
fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

/** The file cache's clock: the time that records are stamped with. */
object FileCacheExtension {
    fun interface TimeProvider {
        fun currentTime(): String
    }

    @JvmStatic
    var timeProvider: TimeProvider = TimeProvider { System.currentTimeMillis().toString() }

    /** The start of a record file's name: the cache's time of the moment. */
    @JvmStatic
    val fileNamePrefix: java.util.function.Supplier<String> = java.util.function.Supplier { timeProvider.currentTime() }
}
