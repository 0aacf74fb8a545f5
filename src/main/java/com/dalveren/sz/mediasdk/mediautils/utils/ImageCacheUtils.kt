package com.dalveren.sz.mediasdk.mediautils.utils

import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import java.io.File

/** The media SDK's downloaded images, kept by their url's hash in the app's cache ("media_images"). */
object ImageCacheUtils {
    @JvmStatic
    fun fileFor(url: String?): File =
        File(File(AppContextHolder.appContext.cacheDir, "media_images"), Integer.toHexString(url.orEmpty().hashCode()) + ".img")

    /** The cached file's path, or null when the image was not downloaded. */
    @JvmStatic
    fun getCachedPath(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val file = fileFor(url)
        return if (file.isFile) file.path else null
    }
}
