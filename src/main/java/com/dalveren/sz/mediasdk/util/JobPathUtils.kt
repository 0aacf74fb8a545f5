package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import java.io.File

/** The folder that keeps a job's files. */
object JobPathUtils {
    @JvmStatic
    fun getJobDir(jobId: String): String {
        val dir = File(SSZMediaCacheUtils.getPathHelper().getCacheDir(false, true), "job_$jobId")
        dir.mkdirs()
        return dir.absolutePath
    }
}
