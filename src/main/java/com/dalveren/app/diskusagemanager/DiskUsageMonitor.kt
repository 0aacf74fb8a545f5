package com.dalveren.app.diskusagemanager

import android.content.Context
import com.dalveren.app.diskusagemanager.callback.AptLogCleanupCallback
import com.dalveren.app.diskusagemanager.callback.CronetCleanupCallback
import com.dalveren.app.diskusagemanager.callback.ImageCacheFoldersMonitorCallback
import com.dalveren.app.diskusagemanager.callback.LruCacheModuleCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.ApmCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.LivestreamingCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MFEFaceTrackerLiteBundleCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MediaSDKCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MmcCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.PicassoCacheCleanupCallback
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.diskusagemanager.DiskCleanUpCallbackProvider
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

/**
 * The app's disk usage manager. It starts with the app's own callbacks and takes those that
 * features register later; one name is registered once. cleanUp runs the callbacks that clean
 * actively.
 */
object DiskUsageMonitor : DiskUsageManager, DiskCleanUpCallbackProvider {
    private val callbacks = ArrayList<DiskUsageManager.DiskCleanUpCallback>()
    private var jsScriptExecutor: (suspend () -> Boolean)? = null

    init {
        registerCallbacks(
            listOf(
                ApmCleanupCallback(),
                LivestreamingCleanupCallback(),
                MFEFaceTrackerLiteBundleCleanupCallback(),
                MediaSDKCleanupCallback(),
                MmcCleanupCallback(),
                PicassoCacheCleanupCallback(),
                AptLogCleanupCallback(),
                CronetCleanupCallback(),
                ImageCacheFoldersMonitorCallback(),
                LruCacheModuleCleanupCallback()
            )
        )
    }

    override fun registerCallbacks(callbacks: List<DiskUsageManager.DiskCleanUpCallback>) {
        synchronized(this.callbacks) {
            callbacks.forEach { callback ->
                if (this.callbacks.none { it.getName() == callback.getName() }) {
                    this.callbacks.add(callback)
                }
            }
        }
    }

    /**
     * A failing callback does not stop the others.
     */
    override fun cleanUp(context: Context) {
        val snapshot = synchronized(callbacks) { ArrayList(callbacks) }
        snapshot.filter { it.shouldCleanActively() }.forEach {
            try {
                it.cleanup(CleanUpReason.LowStorage)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Cleans when the app's storage has fewer free bytes than the setting's threshold for this build.
     */
    fun checkThreshold(context: Context) {
        val config = SettingConfigStore.getInstance().diskThresholdConfig ?: return
        if (context.filesDir.usableSpace < config.threshold) cleanUp(context)
    }

    /**
     * The bytes of all files at or under the path; 0 when it does not exist.
     */
    override fun calculateDiskSize(path: String): Long {
        return File(path).walkBottomUp().filter { it.isFile }.sumOf { it.length() }
    }

    override fun setJsScriptExecutor(executor: (suspend () -> Boolean)?) {
        jsScriptExecutor = executor
    }
}
