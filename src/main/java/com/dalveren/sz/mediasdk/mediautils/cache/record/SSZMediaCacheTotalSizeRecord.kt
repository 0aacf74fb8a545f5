/*
 * Reports the media cache's on-disk size against its fixed 500 MB limit through one shared
 * instance, and recomputes the size from the files on every call.
 */
package com.dalveren.sz.mediasdk.mediautils.cache.record

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import java.io.File

/**
 * The media cache's size and its limit, both in MB.
 */
class SSZMediaCacheTotalSizeRecord private constructor() {
    fun getMaxSize(): Int = MAX_SIZE_MB

    fun getCurrentTotalSize(): Int {
        val bytes = File(SSZMediaCacheUtils.getPathHelper().getRootDir()).walkBottomUp()
            .filter { it.isFile }.sumOf { it.length() }
        // The result is in whole MB, rounded down, so 1,992,294 bytes (about 1.9 MB) gives 1.
        return (bytes / 1048576L).toInt()
    }

    companion object {
        private const val MAX_SIZE_MB = 500
        private val INSTANCE = SSZMediaCacheTotalSizeRecord()

        @JvmStatic
        fun getInstance(): SSZMediaCacheTotalSizeRecord = INSTANCE
    }
}
