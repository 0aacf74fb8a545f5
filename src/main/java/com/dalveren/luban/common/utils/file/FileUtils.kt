package com.dalveren.luban.common.utils.file

import java.io.File

object FileUtils {
    /** Deletes a file or a directory with its content. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
