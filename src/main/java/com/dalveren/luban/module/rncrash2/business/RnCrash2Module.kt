/*
 * Collects RN crash data in the background and reports stored files through the shared
 * PortalModule pipeline, under the rn_crash2 cache directory. collectAndReport hands incoming
 * crash data, plus context captured on the calling thread, to a CollectAndReportBlock on the
 * report coroutine scope. reportRnCrashData and reportExistsData send files through the base class
 * with event UUID extraction turned on. The prepare and result callbacks record each file's
 * progress in ReportTracker under the RN_CRASH event type, keyed by file path and event UUID.
 */
package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.filecache.extension.ThreadKitFileCache
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.rncrash2.data.RnCrash2Info
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.threads.ThreadScopes
import com.dalveren.sz.szthreadkit.ThreadKitConfig

import java.io.File
import java.util.concurrent.locks.Lock

import kotlinx.coroutines.launch

class RnCrash2Module : PortalModule(), RnCrash2ModuleApi {

    companion object {
        private const val FILE_DIR = "rn_crash2"
        private const val TAG = "RN_CRASH2_Module"
    }

    override fun install() {
        LLog.debug(TAG, "RnCrash2Module install")
    }

    override fun fileCacheDir(): FileCacheDir = FileCacheService.getCacheDir(
        FILE_DIR,
        CacheStrategy.createDefault()
    ).also {
        ensureDir(it.dir())
    }

    /**
     * No error escapes to the caller: every Throwable, including one from launching the coroutine,
     * is caught and logged.
     */
    override fun collectAndReport(data: String) {
        try {
            if (!RnCrash2Reporter.enabled) return
            // Read on the caller's thread before launching; if reading the path throws, the string
            // unknown is passed instead.
            val capturedCategoryDir =
                runCatching { ThreadKitFileCache.fileCacheDir.dirPath() }.getOrElse { "unknown" }
            // Captured here because inside the coroutine the current thread would be a report
            // dispatcher thread, not the one that delivered the crash.
            val capturedStack = if (RnCrash2Reporter.captureThread) Thread.currentThread() else null
            ThreadScopes.reportScope.launch(
                context = ThreadDispatchers.reportDispatcher,
                block = CollectAndReportBlock(
                    capturedCategoryDir = capturedCategoryDir,
                    crashData = data,
                    capturedStack = capturedStack
                )
            )
        } catch (e: Throwable) {
            LLog.e("RN_CRASH2_Reporter", "collectAndReport error ", e)
        }
    }

    override fun onReportFileResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        // Tracker failures are logged and swallowed, so a tracking error does not propagate to
        // whoever reports the result.
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.RN_CRASH, eventUUID)
                .markFileResult(status, responseInfo, scene)
        }.onFailure {
            LLog.error(TAG, it)
        }
    }

    /**
     * Marks the file as prepared in its tracker record; as in the result hook, errors are only
     * logged.
     */
    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.RN_CRASH, eventUUID)
                .markPrepared()
        }.onFailure {
            LLog.error(TAG, it)
        }
    }

    /**
     * Sends one file through the base reportData, tagged with the RUNTIME scene and the caller's
     * event UUID.
     */
    override fun reportRnCrashData(file: File?, eventUUID: String) {
        reportData(
            file,
            scene = ReportScene.RUNTIME.value,
            eventUUID = eventUUID
        )
    }

    override suspend fun reportExistsData()  = reportAllExistsData()

    override fun fileLock(): Lock = fileLock

    /********************************** START: PortalModule ****************************************/

    override fun canReport() = ThreadKitConfig.rnCrash2Enabled

    override fun isExtractEventUuid(): Boolean = true

    override fun taskFactory(): TaskFactory = RnCrash2TaskFactory(
        ThreadKitConfig.rnCrash2Enabled,
        CcmsConfig.getRnCrash2Config()
    )

    /**
     * Returns the inherited fileMgr, not a fresh lookup like fileCacheDir.
     */
    override fun cacheDir(): FileCacheDir = fileMgr

    override fun reporter(): Reporter = HttpReporter

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    override fun createInfo(json: String): ReportableData {
        return RnCrash2Info(json)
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
