package com.dalveren.sz.mediasdk.imageprocessor.utils

import android.graphics.Bitmap
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.util.JobPathUtils
import java.io.File

/** Keeps pictures of a job as JPEG files in its folder. */
object ImageSaveUtils {
    /** The saved file's path, or "" when it could not be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, jobId: String): String {
        val file = File(JobPathUtils.getJobDir(jobId), "img_${System.currentTimeMillis()}.jpg")
        return try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            file.absolutePath
        } catch (e: Exception) {
            MediaLogger.error("ImageSaveUtils", "saveBitmap failed", e)
            ""
        }
    }
}
