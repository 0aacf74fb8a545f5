package com.dalveren.app.diskusagemanager

import java.io.File

/**
 * File helpers of the disk-usage callbacks.
 */
object DiskFileUtils {
    /**
     * Deletes the file, or the directory with all it holds; false when something stays.
     */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
