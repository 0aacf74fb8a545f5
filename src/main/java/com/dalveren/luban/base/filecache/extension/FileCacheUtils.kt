package com.dalveren.luban.base.filecache.extension

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.UUID

/** Makes the files of a cache directory. */
object FileCacheUtils {
    /**
     * A new empty file in the directory, named [name] (a new UUID when null) with the suffix, after
     * the oldest files beyond the directory's strategy are dropped; a taken name is tried again with
     * a new UUID up to [retries] times. Null when none could be made.
     */
    @JvmStatic
    fun createFile(dir: FileCacheDir, name: String?, suffix: String, retries: Int): File? {
        if (!ensureDir(dir.dir())) return null
        dir.trim()
        var fileName = name ?: UUID.randomUUID().toString()
        repeat(retries) {
            val file = File(dir.dir(), "$fileName.$suffix")
            if (runCatching { file.createNewFile() }.getOrDefault(false)) return file
            fileName = UUID.randomUUID().toString()
        }
        return null
    }
}
