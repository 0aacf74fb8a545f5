/*
 * Reports the "effect_sdk" folder under the app's internal files directory as the "mmc" area.
 * cleanup is empty and active cleaning is declined, so only the path is provided.
 */
package com.dalveren.app.diskusagemanager.callback.business

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

public class MmcCleanupCallback : DiskUsageManager.DiskCleanUpCallback {
    override fun getName(): String = "mmc"

    override fun shouldCleanActively(): Boolean = false

    override fun cleanup(cleanUpReason: CleanUpReason) {}

    override fun getDirectories(): List<String> = listOf(
        ShopeeApplication.get().filesDir.toString() + File.separatorChar + "effect_sdk"
    )
}
