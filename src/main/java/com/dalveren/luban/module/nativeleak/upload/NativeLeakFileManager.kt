package com.dalveren.luban.module.nativeleak.upload

import com.dalveren.luban.common.utils.context.AppContext
import java.io.File

/** The native leak monitor's files (issues and logs, one of each per run) in `files/native_leak`. */
object NativeLeakFileManager {
    class Storage {
        val rootDir: File
            get() = File(AppContext.context!!.filesDir, "native_leak").apply { mkdirs() }
    }

    @JvmField
    val storage = Storage()

    /** Removes the empty files that runs left (nothing was written into them, so nothing to upload). */
    @JvmStatic
    fun clearFiles() {
        storage.rootDir.listFiles()?.filter { it.isFile && it.length() == 0L }?.forEach { it.delete() }
    }

    /** The files that hold something, oldest first. */
    fun files(): List<File> =
        storage.rootDir.listFiles()?.filter { it.isFile && it.length() > 0 }?.sortedBy { it.lastModified() }.orEmpty()
}
