/*
 * A disk-usage cleanup handler named "kyc" that covers the kyc and slc folders under the app
 * cache. On cleanup it deletes everything inside both folders but keeps the folders. It then has
 * the shared ModelDownloader clean its cache directory. The cleanup reason is not consulted, and
 * shouldCleanActively always returns true.
 */
package com.dalveren.library.dsmodeldownloader.diskManager

import android.content.Context
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.library.dsmodeldownloader.ModelDownloader
import java.io.File

class CleanupCallback(private val context: Context) : DiskUsageManager.DiskCleanUpCallback {

    override fun getName(): String = "kyc"

    override fun getDirectories(): List<String> =
        listOf("${context.cacheDir}${File.separatorChar}kyc", "${context.cacheDir}${File.separatorChar}slc")

    override fun cleanup(reason: CleanUpReason) {
        // listFiles returns null for a missing folder, so that folder is skipped.
        getDirectories().forEach { filePath ->
            File(filePath).listFiles()?.let { files ->
                if (files.isNotEmpty()) {
                    files.forEach {
                        it.deleteRecursively()
                    }
                }
            }
        }

        with(ModelDownloader.instance) {
            cleanUp(context, true, context.cacheDirectory(), null, null, null, null)
        }
    }

    override fun shouldCleanActively(): Boolean {
        return true
    }
}
