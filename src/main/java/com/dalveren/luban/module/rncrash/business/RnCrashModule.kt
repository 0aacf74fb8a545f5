/*
 * Reports RN crash files through the shared PortalModule pipeline, with the base class's
 * reportData and reportAllExistsData doing the sending. The hooks overridden here shape that
 * pipeline: canReport gates on the rnCrashEnabled flag, createInfo wraps each JSON string in
 * RnCrashInfo and reporter picks HttpReporter. No extra info or extra reporter is supplied.
 */
package com.dalveren.luban.module.rncrash.business

import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.rncrash.data.RnCrashInfo
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.sz.szthreadkit.ThreadKitConfig

import java.io.File
import java.util.concurrent.locks.Lock

class RnCrashModule : PortalModule(), RnCrashModuleApi {

    companion object {
        private const val FILE_DIR = "rn_crash"
        private const val TAG = "RN_CRASH_Module"
    }

    override fun install() {
        LLog.debug(TAG, "RnCrashModule install")
    }

    /**
     * Looks up the rn_crash cache directory with the default strategy on every call, and makes
     * sure the directory exists on disk before returning it.
     */
    override fun fileCacheDir(): FileCacheDir = FileCacheService.getCacheDir(
        FILE_DIR,
        CacheStrategy.createDefault()
    ).also {
        ensureDir(it.dir())
    }

    override fun reportRnCrashData(file: File?) {
        reportData(file)
    }

    override suspend fun reportExistsData()  = reportAllExistsData()

    /**
     * Hands out the inherited fileLock itself, so callers share one lock object with this module.
     */
    override fun fileLock(): Lock = fileLock

    /********************************** START: PortalModule ****************************************/

    override fun canReport() = ThreadKitConfig.rnCrashEnabled

    override fun taskFactory(): TaskFactory = RnCrashTaskFactory(
        ThreadKitConfig.rnCrashEnabled,
        CcmsConfig.getRnCrashConfig()
    )

    /**
     * Returns the inherited fileMgr rather than building a new directory the way fileCacheDir
     * does.
     */
    override fun cacheDir(): FileCacheDir = fileMgr

    override fun reporter(): Reporter = HttpReporter

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    override fun createInfo(json: String): ReportableData {
        return RnCrashInfo(json)
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter? {
        return null
    }
    /********************************** END: PortalModule ****************************************/
}
