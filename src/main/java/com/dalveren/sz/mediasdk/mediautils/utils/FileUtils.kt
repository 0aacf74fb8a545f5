package com.dalveren.sz.mediasdk.mediautils.utils

import java.io.File

/**
 * File checks for the media pages.
 */
object FileUtils {
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** A local path as the bridge's pages take it, a file URI. */
    @JvmStatic
    fun formatPath(path: String): String = if (path.isEmpty() || path.startsWith("file://")) path else "file://$path"
}
