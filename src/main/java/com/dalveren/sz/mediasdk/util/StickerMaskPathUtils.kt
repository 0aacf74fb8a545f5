package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import java.io.File

/**
 * Where a job's sticker images (the covers drawn from sticker views) are kept: a folder of the job
 * in the app's files, made when asked for.
 */
object StickerMaskPathUtils {
    @JvmStatic
    fun getStickerDir(jobId: String?): String {
        val dir = File(MediaSDKSupportLibrary.get().applicationContext.filesDir, "media_sdk/${jobId.orEmpty()}/sticker")
        dir.mkdirs()
        return dir.path
    }

    /** The job's own folder in the app's files, made when asked for. */
    @JvmStatic
    fun getJobPath(jobId: String?): String {
        val dir = File(MediaSDKSupportLibrary.get().applicationContext.filesDir, "media_sdk/${jobId.orEmpty()}")
        dir.mkdirs()
        return dir.path
    }
}
