package com.dalveren.sz.bizcommon.utils

import java.io.File

/** File helpers of the video modules. */
object FileUtils2 {
    /** Whether a file or folder stands at the path; none for an empty path. */
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Deletes what a folder holds, the folder itself staying. */
    @JvmStatic
    fun clearDirectory(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Deletes a file, or a folder with what it holds. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
