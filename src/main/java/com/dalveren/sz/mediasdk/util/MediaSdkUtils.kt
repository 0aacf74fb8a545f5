package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import java.io.File

/** Where the media SDK keeps its templates. */
object MediaSdkUtils {
    /** The folder that holds each downloaded template in a folder named by its id. */
    @JvmStatic
    fun getTemplateRootPath(): String =
        File(SSZMediaCacheUtils.getPathHelper().getRootDir(), "template").absolutePath
}
