/*
 * Reports one image cache folder as the "picasso" area. Unlike the other callbacks, that folder
 * sits under the app's cache directory, not the files directory, and cleanup actually removes it.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.DiskFileUtils
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class PicassoCacheCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "picasso"

    override fun shouldCleanActively(): Boolean = false

    /**
     * Deletes every path that getDirectories returns, whatever the reason, so adding a path there
     * also makes that path subject to deletion.
     */
    override fun cleanup(cleanUpReason: CleanUpReason) {
        getDirectories().forEach {
            DiskFileUtils.delete(File(it))
        }
    }

    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication
            .get().cacheDir
                .toString() + File.separatorChar + "shopee_picasso_cache"
    )
}
