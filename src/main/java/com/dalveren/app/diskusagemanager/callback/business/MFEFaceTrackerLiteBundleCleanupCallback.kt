/*
 * Reports one folder under the app's internal files directory, named "MFEFaceTrackerLiteBundle"
 * like the callback. cleanup does nothing and active cleaning is declined, so the callback only
 * describes where this data lives.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class MFEFaceTrackerLiteBundleCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "MFEFaceTrackerLiteBundle"

    override fun shouldCleanActively(): Boolean = false

    override fun cleanup(cleanUpReason: CleanUpReason) {}

    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication
            .get().filesDir
                .toString() + File.separatorChar + "MFEFaceTrackerLiteBundle"
    )
}
