/*
 * Trims image caches whenever the disk-usage manager runs it, since `shouldCleanActively` is
 * always true. With `ImageLoaderConfig.isEnabled`, only the cache held by `c.a` is trimmed, and
 * the method returns before any disk or chat-preload work. Otherwise the cleanup reason picks the
 * disk work. A regular cleanup removes only the legacy picasso folder, while any other reason
 * deletes the picasso folder and empties the image disk cache file by file. Chat preload data is
 * then cleared unless the session enables chat preloading.
 */
package com.dalveren.app.diskusagemanager.callback

import com.bumptech.glide.load.engine.cache.c
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskFileUtils
import com.dalveren.app.diskusagemanager.DiskUsageMonitor
import com.dalveren.app.ui.chat.preload.ChatPreloadManager
import com.dalveren.app.util.imgloader.ImageLoaderConfig
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class ImageCacheFoldersMonitorCallback : DiskUsageManager.DiskCleanUpCallback {

    override fun getName(): String = "cache"

    private val legacyPicasso = File(ShopeeApplication.getInstance().cacheDir?.absolutePath, "/picasso-cache")

    override fun shouldCleanActively(): Boolean {
        return true
    }

    override fun cleanup(reason: CleanUpReason) {
        if (ImageLoaderConfig.isEnabled) {
            c.a?.let {
                // Work proceeds only when `c.b` lies in [0, 1). Trimming starts once `size /
                // maxSize` reaches the midpoint between `c.b` and 1, e.g. 0.6 gives 0.8.
                if (!(c.b < 0) && !(c.b >= 1)) {
                    val minRecoverCapacityRatio = (1 + c.b) / 2
                    val size: Long = synchronized(it) { it.size }
                    val maxSize: Long = c.a.let { cache -> synchronized(cache) { cache.maxSize } }
                    val usageRatio = size * 1.0 / maxSize
                    if (usageRatio >= minRecoverCapacityRatio) {
                        val cache = c.a
                        val ratio = c.b
                        // The target is `maxSize × c.b`; with a `maxSize` of 1000 and 0.6, entries
                        // are removed until size is at most 600.
                        val minLimitBytesCapacity = (cache.maxSize * ratio).toLong()
                        try {
                            // evict entries in LRU order until the cache is below the target size
                            synchronized(cache) {
                                while (cache.size > minLimitBytesCapacity) {
                                    cache.remove(cache.lruEntries.entries.first().key)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return
        }

        // Only a regular cleanup leaves the image disk cache alone and removes the legacy folder,
        // and only when it is non-empty.
        if (reason == CleanUpReason.Regular) {
            if (DiskUsageMonitor.calculateDiskSize(legacyPicasso.path) > 0) {
                DiskFileUtils.delete(legacyPicasso)
            }
        } else {
            getDirectories().forEach {
                if (it.contains("picasso-cache")) {
                    DiskFileUtils.delete(File(it))
                } else {
                    // Folders other than picasso are emptied in place: files are removed
                    // recursively but the directory tree stays.
                    deleteFilesInFolder(File(it))
                }
            }
        }

        if (!ShopeeApplication.getInstance().userSession.xtSession().enableChatPreload) {
            ChatPreloadManager.clear()
        }
    }

    private fun deleteFilesInFolder(folder: File) {
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                deleteFilesInFolder(file)
            } else {
                file.delete()
            }
        }
    }

    override fun getDirectories(): List<String> = listOf(
            "${ShopeeApplication.getInstance().cacheDir?.absolutePath}/picasso-cache",
            "${ShopeeApplication.getInstance().cacheDir?.absolutePath}/image_manager_disk_cache"
    )
}
