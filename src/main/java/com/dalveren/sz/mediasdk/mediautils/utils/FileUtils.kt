package com.dalveren.sz.mediasdk.mediautils.utils

import java.io.File

/**
 * File checks for the media pages.
 */
object FileUtils {
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
