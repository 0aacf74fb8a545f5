/*
 * Names the "apm" area for disk usage tracking and reports one folder inside the app's internal
 * files directory. Cleanup does nothing and active cleaning is declined, so this callback deletes
 * no files.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class ApmCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "apm"

    override fun shouldCleanActively(): Boolean = false

    override fun cleanup(cleanUpReason: CleanUpReason) {}

    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication.get().filesDir.toString() + File.separatorChar + "com.google.firebase.crashlytics-ndk"
    )
}
