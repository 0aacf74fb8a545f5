package com.dalveren.diskusagemanager

/**
 * Takes the clean-up callbacks that a feature hands in, so the disk usage monitor watches their
 * directories.
 */
interface DiskCleanUpCallbackProvider {
    fun registerCallbacks(callbacks: List<DiskUsageManager.DiskCleanUpCallback>)
}
