/*
 * Prunes the app's log folders when the disk-usage manager asks for cleanup, and never asks for it
 * on its own. `cleanup` optionally takes a lock, then `cleanupInternal` walks the paths from
 * `getDirectories`. The internal `sp_logs` folder is deleted outright, while each external folder
 * is pruned oldest-first. Pruning spares `zip` files and the newest remaining file, and can spare
 * files younger than a configured age. Two remote flags are read once per instance through lazy
 * properties: one turns on the age check and one turns on the locking.
 */
package com.dalveren.app.diskusagemanager.callback

import com.garena.android.appkit.logging.Logger
import com.dalveren.app.apm.ApmMonitor
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskFileUtils
import com.dalveren.app.stability.ConfigManager
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AptLogCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "apt_log"

    private val ANDROID_APTLOG_CLEANUP_MODULE = "android_aptlog_cleanup"

    private val aptLogLastModifiedTimeCheckEnabled by lazy {
        ConfigManager.getConfigValue(ANDROID_APTLOG_CLEANUP_MODULE) == "on"
    }

    private val APTLOG_VE_ENABLED = "android_aptlog_v2"

    private val aptLogV2Enabled by lazy {
        ConfigManager.getConfigValue(APTLOG_VE_ENABLED) == "on"
    }

    private val lock = ReentrantLock()

    override fun cleanup(reason: CleanUpReason) {
        // Only with the v2 flag on are concurrent cleanups serialized through `lock`; otherwise
        // calls may overlap.
        if (aptLogV2Enabled) {
            lock.withLock {
                cleanupInternal()
            }
        } else {
            cleanupInternal()
        }
    }

    override fun shouldCleanActively(): Boolean = false

    /**
     * Any exception while resolving the session storage yields an empty list, so a cleanup then
     * touches nothing.
     */
    override fun getDirectories(): List<String> = try {
            val storage = ShopeeApplication
                .getInstance()
                .userSession
                .fileStorage()
            listOf(
                "${ShopeeApplication.getInstance().filesDir}${File.separatorChar}sp_logs",
                storage.getRootPath(false, false) + "sp_logs${File.separatorChar}",
                storage.getRootPath(false, false) + "sp_xlogs${File.separatorChar}"
            )
        } catch (e: Exception) {
            listOf()
        }

    private fun cleanupInternal() {

        getDirectories().forEach {
            // This is matched by exact string, so it must be built the same way as the first entry
            // in `getDirectories`. The whole folder goes through `DiskFileUtils.delete` instead of
            // being pruned file by file.
            if (it == "${ShopeeApplication.getInstance().filesDir}${File.separatorChar}sp_logs") {
                DiskFileUtils.delete(File(it))
                return@forEach
            }
            // The filter drops `zip` archives and the sort puts the oldest files first; a folder
            // that cannot be listed yields null and is skipped.
            File(it).listFiles()?.filter {
                it.extension != "zip"
            }?.sortedWith(
                compareBy { it.lastModified() }
            )?.let { files ->
                var v1Counter = 0
                var v2Counter = 0
                var earliestTimeStamp: Long = Long.MAX_VALUE
                var cleanupCounter = 0
                // The upper bound leaves out the last, newest file, so it is always kept. Zero or
                // one file gives an empty range.
                for (i in 0 until (files.size - 1)) {
                    try {
                        if (aptLogLastModifiedTimeCheckEnabled) {
                            // The threshold is configured in minutes and converted to
                            // milliseconds, e.g. 30 gives 30 × 60 × 1000 = 1,800,000 ms.
                            val lastModifiedTimeCheckTs = ShopeeApplication
                                .getInstance()
                                .userSession
                                .settingConfigStore()
                                .aptLogConfig
                                .fileCleanTimeThreshold * 60 * 1000

                            // A file is deleted only if it still exists and was last modified
                            // longer ago than the threshold. Otherwise `continue` skips it without
                            // counting it.
                            files[i]?.takeIf {
                                it.exists()
                            }?.takeIf {
                                (System.currentTimeMillis() - it.lastModified() > lastModifiedTimeCheckTs)
                            }?.let {
                                earliestTimeStamp = kotlin.math.min(it.lastModified(), earliestTimeStamp)
                                // Files whose name contains `v2` are tallied separately from all
                                // others for the metric.
                                if (it.name.contains("v2")) {
                                    v2Counter++
                                } else {
                                    v1Counter++
                                }
                                it.delete()
                            } ?: continue
                        } else {
                            files[i]?.takeIf {
                                it.exists()
                            }?.let {
                                earliestTimeStamp = kotlin.math.min(it.lastModified(), earliestTimeStamp)
                                if (it.name.contains("v2")) {
                                    v2Counter++
                                } else {
                                    v1Counter++
                                }
                                it.delete()
                            } ?: continue
                        }
                        // This counts every file passed to `delete`, whether or not the delete
                        // succeeded.
                        cleanupCounter++
                    } catch (e: Exception) {
                        Logger.d(e)
                    }
                }

                if (cleanupCounter > 1 &&
                    ("BR" == "CL" || "BR" == "CO" || "BR" == "MX" || "BR" == "MY" || "BR" == "ID")
                ) {
                    val metric = ApmMonitor.createMetric(9231)
                    metric?.addInt(files.size) // total file count
                    metric?.addInt(files.size - cleanupCounter) // count of files not removed
                    metric?.addLong(files.sumOf { it.length() }) // total file size
                    // The folder is listed again after pruning, so this is the remaining size; -1
                    // means the listing failed.
                    metric?.addLong(File(it).listFiles()?.sumOf { it.length() } ?: -1L) // folder size
                    // The value is only present when at least one file was deleted, which shifts
                    // the position of the two counters after it.
                    if (earliestTimeStamp != Long.MAX_VALUE) { // earliest last modified timestamp
                        metric?.addLong(earliestTimeStamp)
                    }
                    metric?.addInt(v1Counter)
                    metric?.addInt(v2Counter)
                    metric?.report()
                }
            }
        }
    }
}
