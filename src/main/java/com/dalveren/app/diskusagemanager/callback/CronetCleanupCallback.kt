/*
 * Ages out the Cronet HTTP cache through `CronetService` and asks for active cleanup when that
 * cache grows past a configured size. The cache path is fixed once, when the object is built.
 * `shouldCleanActively` checks it against `cronetCacheMaxSize`, and `cleanup` hands the service a
 * cutoff time derived from `cronetCacheDuration`.
 */
package com.dalveren.app.diskusagemanager.callback

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskUsageMonitor
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetService
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class CronetCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "cronet"

    private val cronetCachePath = "${ShopeeApplication.getInstance().cacheDir}${File.separatorChar}cronet-cache"
    override fun cleanup(reason: CleanUpReason) {
        try {
            val cronetCacheDuration = ShopeeApplication
                .getInstance()
                .userSession
                .settingConfigStore()
                .cronetCacheDuration

            // The duration is in seconds, e.g. 86,400 gives a cutoff one day before now, in
            // milliseconds.
            val timeInMillis = System.currentTimeMillis() - cronetCacheDuration * 1000

            // If the service is not registered nothing happens, and any throwable from this block
            // is swallowed.
            ServiceRouter.getService(CronetService::class.java)?.let {
                it.clearCache(0, timeInMillis)
            }
        } catch (e: Throwable) {
        }
    }

    override fun shouldCleanActively(): Boolean {
        val diskUsageManagerConfig = ShopeeApplication
            .getInstance()
            .userSession
            .settingConfigStore()

        // Debug mode always requests active cleanup, regardless of size.
        if (diskUsageManagerConfig.diskUsageManagerConfig.debugMode) {
            return true
        }

        val file = File(cronetCachePath)
        val cronetCacheMaxSize = diskUsageManagerConfig.cronetCacheMaxSize
        // Active cleanup is requested only when the directory exists and its measured size exceeds
        // the configured maximum.
        return if (file.exists() && (DiskUsageMonitor.calculateDiskSize(file.path) > cronetCacheMaxSize)) {
            true
        } else {
            false
        }
    }

    override fun getDirectories(): List<String> = kotlin.run { listOf(cronetCachePath) }
}
