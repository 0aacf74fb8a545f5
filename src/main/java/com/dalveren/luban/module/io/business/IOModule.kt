/*
 * Connects IO monitoring to the portal module framework and exposes it through IOModuleApi. Both
 * reporting and the task factory follow ThreadKitConfig.isEnabled, and the factory also receives
 * the CCMS IO config. Records that IOTask writes come in through reportWriteIOData. createInfo
 * wraps stored JSON in IOInfo, and HttpReporter sends the reports. IO events are fanned out to the
 * registered listeners.
 */
package com.dalveren.luban.module.io.business

import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.api.io.IoEventListener
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.module.io.data.IOInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.Lock

class IOModule : PortalModule(), IOModuleApi {

    companion object {
        private const val TAG = "IO_Module"
        private const val FILE_DIR = "io_monitor"
    }

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry. notifyEvent iterates a
     * snapshot, so listeners may register or unregister from other threads, or during a callback,
     * without a ConcurrentModificationException.
     */
    val listenerSet = CopyOnWriteArraySet<IoEventListener>()

    override fun canReport(): Boolean {
        return ThreadKitConfig.isEnabled
    }

    override fun taskFactory(): TaskFactory {
        return IOTaskFactory(ThreadKitConfig.isEnabled, CcmsConfig.ioConfig())
    }

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    override fun createInfo(json: String): ReportableData {
        return IOInfo(json)
    }

    override fun reporter(): Reporter {
        return HttpReporter
    }

    override fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String): Reporter? {
        return null
    }

    override fun install() {
        LLog.debug(TAG, "IOModule install")
    }

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun registerListener(listener: IoEventListener) {
        listenerSet.add(listener)
    }

    override fun unregisterListener(listener: IoEventListener) {
        listenerSet.remove(listener)
    }

    override fun reportWriteIOData(file: File?) {
        reportData(file)
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    /**
     * Resolves the io_monitor directory with the default cache strategy and creates it on disk
     * before returning, so callers can write into it at once; the same name appears as
     * files/io_monitor in IOTask's ignore set.
     */
    override fun fileCacheDir(): FileCacheDir {
        val cacheDir = FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault())
        ensureDir(cacheDir.dir())
        return cacheDir
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }

    /**
     * eventType and path are not forwarded: every listener only receives onEvent().
     */
    override fun notifyEvent(eventType: Int, path: String) {
        listenerSet.iterator().forEach {
            it.onEvent()
        }
    }

}
