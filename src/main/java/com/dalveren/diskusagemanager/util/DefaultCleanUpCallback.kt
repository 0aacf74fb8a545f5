/*
 * Implements a cleanup callback that deletes a feature's files or directories from disk. The paths
 * come from the list when one is given, else from the single path, else there are none. Cleanup
 * deletes each existing path recursively, and the callback never asks for active cleaning.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class DefaultCleanUpCallback(
    private val featureName: String,
    private val fileOrDirectory: String? = null,
    private val filesOrDirectories: List<String>? = null
) : DiskUsageManager.DiskCleanUpCallback {

    override fun cleanup(reason: CleanUpReason) {
        // An exception from any path stops the loop, so later paths are not deleted in that call;
        // the reason argument is not used.
        try {
            getDirectories().forEach { directory ->
                val file = File(directory)
                if (file.exists()) file.deleteRecursively()
            }
        } catch (e: Exception) {
            // Failures while deleting are ignored.
        }
    }

    override fun getDirectories(): List<String> {
        // The list takes precedence over the single path. For example, with both "a" and ["b",
        // "c"] set, only ["b", "c"] is returned; with neither, the result is empty.
        return filesOrDirectories ?: (fileOrDirectory?.let { listOf(it) } ?: emptyList())
    }

    override fun shouldCleanActively(): Boolean {
        return false
    }

    override fun getName(): String {
        return featureName
    }

}
