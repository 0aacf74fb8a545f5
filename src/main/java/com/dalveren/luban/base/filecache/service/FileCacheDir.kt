package com.dalveren.luban.base.filecache.service

import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import java.io.File

/**
 * One cache directory of a module with its strategy.
 */
class FileCacheDir(private val dir: File, val strategy: CacheStrategy) {
    fun dir(): File = dir

    fun dirPath(): String = dir.path

    fun path(): String = dir.path

    val path: String
        get() = dir.path

    /** The directory's files, oldest first. */
    fun files(): List<File> = dir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() }.orEmpty()

    /** Drops the oldest files until room for one more is left. */
    fun trim() {
        val files = files()
        files.take(maxOf(0, files.size - strategy.maxFiles + 1)).forEach { it.delete() }
    }
}
