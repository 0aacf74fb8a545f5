/*
 * Reports two folders under the app's internal files directory as the "mediasdk" area. cleanup
 * ignores its reason and deletes nothing, and shouldCleanActively returns false.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class MediaSDKCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    /**
     * Both paths are rebuilt from the application singleton on every call, joined with the
     * platform separator character.
     */
    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication
            .get().filesDir
                .toString() + File.separatorChar + "ShopeeMedia",
        ShopeeApplication
            .get().filesDir
                .toString() + File.separatorChar + "medias"
    )

    override fun cleanup(cleanUpReason: CleanUpReason) {}

    override fun getName(): String {
        return "mediasdk"
    }

    override fun shouldCleanActively(): Boolean {
        return false
    }
}
