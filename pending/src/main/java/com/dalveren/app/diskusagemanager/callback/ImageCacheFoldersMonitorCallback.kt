package com.dalveren.app.diskusagemanager.callback

import com.bumptech.glide.load.engine.cache.c
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskUsageUtils
import com.dalveren.app.ui.chat.preload.ChatPreloadManager
import com.dalveren.app.util.imgloader.ImageLoaderConfig
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanupType
import com.dalveren.splogger.extension.size
import java.io.File

class ImageCacheFoldersMonitorCallback : DiskUsageManager.DiskCleanUpCallback {

    override val name: String
        get() = "cache"

    private val legacyPicasso = File(ShopeeApplication.getInstance().cacheDir.absolutePath, "/picasso-cache")

    override fun shouldCleanActively(): Boolean {
        return true
    }

    override fun cleanup(type: CleanupType) {
        // With ratio b in [0,1), trimming starts once usage reaches the midpoint of b and 1 (b=0.6
        // gives 0.8) and evicts down to maxSize*b. The early return then skips the folders and the
        // chat preload step.
        if (ImageLoaderConfig.isEnabled) {
            c.a?.let {
                if (!(c.b < 0) && !(c.b >= 1)) {
                    val minRecoverCapacityRatio = (1 + c.b) / 2
                    val size: Long = synchronized(it) { it.size }
                    val maxSize: Long = c.a.let { cache -> synchronized(cache) { cache.maxSize } }
                    val usageRatio = size * 1.0 / maxSize
                    if (usageRatio >= minRecoverCapacityRatio) {
                        val cache = c.a
                        val ratio = c.b
                        val minLimitBytesCapacity = (cache.maxSize * ratio).toLong()
                        try {
                            // evict entries in LRU order until the cache is below the target size
                            while (cache.size > minLimitBytesCapacity) {
                                cache.remove(cache.lruEntries.entries.first().key)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return
        }

        // Regular runs only drop the legacy picasso folder. Other types delete picasso whole and
        // empty image_manager_disk_cache.
        if (type == CleanupType.Regular) {
            if (legacyPicasso.size() > 0) {
                DiskUsageUtils.deleteRecursively(legacyPicasso)
            }
        } else {
            directories.forEach {
                if (it.contains("picasso-cache")) {
                    DiskUsageUtils.deleteRecursively(File(it))
                } else {
                    deleteFilesInFolder(File(it))
                }
            }
        }

        // Preloaded chat data is kept only while chat preload is enabled.
        if (!ShopeeApplication.getInstance().userSession.xtSession().enableChatPreload) {
            ChatPreloadManager.clear()
        }
    }

    /**
     * Files are removed at every depth, but the directories themselves stay.
     */
    private fun deleteFilesInFolder(folder: File) {
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                deleteFilesInFolder(file)
            } else {
                file.delete()
            }
        }
    }

    override val directories: List<String>
        get() = listOf(
            "${ShopeeApplication.getInstance().cacheDir.absolutePath}/picasso-cache",
            "${ShopeeApplication.getInstance().cacheDir.absolutePath}/image_manager_disk_cache"
        )
}
