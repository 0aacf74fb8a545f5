package com.dalveren.luban.base.filecache.extension

import java.io.File
import java.io.Writer

/** Writes a cache file through the writer that knows its content. */
object FileCacheExt {
    @JvmStatic
    fun ensureDir(dir: File): Boolean = com.dalveren.luban.base.filecache.extension.ensureDir(dir)

    @JvmStatic
    fun write(file: File, writer: (Writer) -> Unit) {
        file.bufferedWriter().use(writer)
    }
}
