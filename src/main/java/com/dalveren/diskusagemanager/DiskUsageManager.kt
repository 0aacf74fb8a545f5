/*
 * Declares a disk-usage service with a set of per-feature callbacks.
 */
package com.dalveren.diskusagemanager

import android.content.Context
import com.dalveren.diskusagemanager.data.CleanUpReason

interface DiskUsageManager {

    fun cleanUp(context: Context)
    fun calculateDiskSize(path: String): Long
    fun setJsScriptExecutor(executor: (suspend () -> Boolean)?)

    /**
     * A callback names a feature, lists its paths, performs the cleanup for a CleanUpReason and
     * reports whether it wants active cleaning.
     */
    interface DiskCleanUpCallback {
        fun cleanup(reason: CleanUpReason)
        fun getDirectories(): List<String>
        fun shouldCleanActively(): Boolean
        fun getName(): String
    }
}
