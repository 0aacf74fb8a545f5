package com.dalveren.sz.mediasdk.util

import android.content.Context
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

    /** The job's folder, for a job (or business) id. */
    @JvmStatic
    fun getJobPath(context: Context, jobId: String?): String = getJobDir(jobId.orEmpty())
}
