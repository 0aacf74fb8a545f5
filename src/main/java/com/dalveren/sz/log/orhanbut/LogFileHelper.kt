package com.dalveren.sz.log.orhanbut

import android.content.Context
import java.io.File

/**
 * The live SDK's log files: their folder, and clearing it.
 */
object LogFileHelper {
    @JvmStatic
    fun getLogDir(context: Context): String = File(context.filesDir, "sszlog").absolutePath

    /**
     * Deletes what [dir] holds, and the folder itself when [deleteSelf] is set.
     */
    @JvmStatic
    fun clearDir(dir: File, deleteSelf: Boolean) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
        if (deleteSelf) dir.delete()
    }
}
