package com.dalveren.app.manager.file

import java.io.File

object DirectoryUtil {
    /** Deletes the file or the directory with everything in it; true when nothing is left. */
    @JvmStatic
    fun delete(file: File): Boolean = !file.exists() || file.deleteRecursively()
}
