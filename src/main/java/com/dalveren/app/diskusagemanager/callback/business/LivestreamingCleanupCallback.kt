/*
 * Reports two folders under the app's internal files directory as the "livestreaming" area.
 * cleanup ignores its reason and does nothing, and shouldCleanActively returns false, so the
 * callback only tells where this area keeps data.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class LivestreamingCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication
            .get().filesDir
                .toString() + File.separatorChar + "SSZEmoji",
        ShopeeApplication
            .get().filesDir
                .toString() + File.separatorChar + "sz_live_roboto"
    )

    override fun cleanup(cleanUpReason: CleanUpReason) {}

    override fun getName(): String {
        return "livestreaming"
    }

    override fun shouldCleanActively(): Boolean {
        return false
    }
}
