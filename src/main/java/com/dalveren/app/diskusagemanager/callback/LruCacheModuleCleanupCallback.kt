/*
 * Wipes the LRU cache module's storage; it never requests active cleanup, so it runs only when the
 * disk-usage manager calls it. `getDirectories` lists a folder beside the app's files directory
 * plus, if file storage resolves one, the module's internal directory. `cleanup` deletes each of
 * them entirely.
 */
package com.dalveren.app.diskusagemanager.callback

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskFileUtils
import com.dalveren.core.filestorage.data.StorageLocation
import com.dalveren.core.filestorage.data.StorageResult
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class LruCacheModuleCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "app_LRUCacheModule"

    override fun shouldCleanActively(): Boolean {
        return false
    }

    override fun cleanup(reason: CleanUpReason) {
        getDirectories().forEach {
            DiskFileUtils.delete(
                File(it)
            )
        }
    }

    override fun getDirectories(): List<String> = kotlin.run {
            val list = arrayListOf<String>().apply {
                // `filesDir.parent` is the app data root, so this names the `app_LRUCacheModule`
                // folder next to `files`.
                add(
                    "${ShopeeApplication.getInstance().filesDir?.parent}${File.separatorChar}app_LRUCacheModule"
                )
            }

            when (
                val dir =
                    ShopeeApplication
                        .getInstance()
                        .userSession
                        .fileStorage()
                        .getDirectory("LRUCacheModule", StorageLocation.Internal(false))
            ) {
                is StorageResult.Success -> {
                    // The second path is added only on success; any other result leaves just the
                    // first entry.
                    list.add(dir.data.path)
                }
                else -> {
                }
            }

            list
        }
}
