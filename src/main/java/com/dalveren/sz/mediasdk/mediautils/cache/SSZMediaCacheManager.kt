package com.dalveren.sz.mediasdk.mediautils.cache

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import com.dalveren.sz.mediasdk.mediautils.cache.callback.TrimCallback
import java.io.File

/**
 * The media SDK's cache: its resources are kept on disk under the cache root.
 */
class SSZMediaCacheManager private constructor() {
    val cacheController = SSZMediaCacheController(
        SSZMediaResourceCache(SSZMediaDiskCache(File(SSZMediaCacheUtils.getPathHelper().getRootDir())))
    )

    companion object {
        private val INSTANCE by lazy { SSZMediaCacheManager() }

        @JvmStatic
        fun getInstance(): SSZMediaCacheManager = INSTANCE
    }
}

class SSZMediaCacheController(val resourceCache: SSZMediaResourceCache)

class SSZMediaResourceCache(val diskCache: SSZMediaDiskCache)

/**
 * Files in one folder, trimmed by dropping the least recently changed first.
 */
class SSZMediaDiskCache(private val dir: File) {
    /**
     * Deletes files, oldest first, until the folder holds at most [maxBytes]; on a worker thread
     * when [async] is set. A file of a downloaded resource takes its whole folder with it, its done
     * mark first, so no broken resource still counts as valid.
     */
    fun trimToSize(maxBytes: Float, async: Boolean, callback: TrimCallback) {
        val trim = Runnable {
            try {
                val files = dir.walkBottomUp().filter { it.isFile }.sortedBy { it.lastModified() }.toMutableList()
                var total = files.sumOf { it.length() }
                while (total > maxBytes && files.isNotEmpty()) {
                    val file = files.removeAt(0)
                    val res = generateSequence(file.parentFile) { it.parentFile }.takeWhile { it != dir }
                        .firstOrNull { File("${it.path}.done").isFile }
                    val gone = if (res == null) listOf(file) else listOf(File("${res.path}.done"), file) + files.filter { it.startsWith(res) }
                    files.removeAll(gone)
                    for (f in gone) {
                        val length = f.length()
                        if (f.delete()) total -= length
                    }
                    res?.deleteRecursively()
                }
                if (total <= maxBytes) callback.onSuccess() else callback.onFailure()
            } catch (e: Exception) {
                callback.onFailure()
            }
        }
        if (async) bolts.k.c(trim) else trim.run()
    }
}
