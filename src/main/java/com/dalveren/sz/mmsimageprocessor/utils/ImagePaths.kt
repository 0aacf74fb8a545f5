package com.dalveren.sz.mmsimageprocessor.utils

import android.content.Context
import java.io.File
import java.util.UUID

/** Where the image processor writes its results: the cache's `mms_image/<bizId>/`. */
object ImagePaths {
    @JvmStatic
    fun getTargetFile(context: Context, bizId: Int, imageType: Long): File {
        val dir = File(context.cacheDir, "mms_image/$bizId").apply { mkdirs() }
        val extension = if (imageType == 1L) "png" else "jpg"
        return File(dir, "${UUID.randomUUID()}.$extension")
    }
}
