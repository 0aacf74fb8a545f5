/*
 * Hooks DRE error reporting into the portal reporting flow by supplying three task factories, one
 * each for error, nonfatal and critical nonfatal, each bound to its own thread and config.
 * Incoming error text goes through collectAndReport to DreErrorReporter with a separate set of
 * values per type. Stored JSON payloads are wrapped as DreErrorInfo and sent through HttpReporter.
 * Each file's progress is recorded in ReportTracker under the DRE_ERROR event type, keyed by file
 * path and event UUID.
 */
package com.dalveren.luban.module.dreerror.business

import androidx.core.e

import com.dalveren.luban.api.dreerror.DreErrorModuleApi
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
import com.dalveren.luban.module.dreerror.business.criticalnonfatal.CriticalNonfatalTaskFactory
import com.dalveren.luban.module.dreerror.business.error.ErrorTaskFactory
import com.dalveren.luban.module.dreerror.business.nonfatal.NonfatalTaskFactory
import com.dalveren.luban.module.dreerror.data.DreErrorInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.sz.szthreadkit.ThreadKitConfig

import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.locks.Lock

class DreErrorModule : DreErrorModuleApi, PortalModule() {
    companion object {
        private const val TAG = "DRE_ERROR_Module"
        private const val FILE_DIR = "dre_error"
    }

    /**
     * Builds a new list on each call, with the three factories in a fixed order and each config
     * read from CcmsConfig at call time.
     */
    override fun taskFactories(): List<TaskFactory> {
        return mutableListOf<TaskFactory>().apply {
            add(ErrorTaskFactory(ThreadKitConfig.ERROR_TASK_THREAD, CcmsConfig.dreErrorConfig()))
            add(NonfatalTaskFactory(ThreadKitConfig.NONFATAL_TASK_THREAD, CcmsConfig.dreNonfatalConfig()))
            add(CriticalNonfatalTaskFactory(ThreadKitConfig.CRITICAL_NONFATAL_TASK_THREAD, CcmsConfig.dreCriticalNonfatalConfig()))
        }
    }

    override fun install() {
        LLog.i(TAG, "DreErrorModule install")
    }

    override fun canReport(): Boolean {
        return true
    }

    /**
     * Forwards the file and event UUID to reportData, tagged with the RUNTIME scene value.
     */
    override fun reportDreErrorData(file: File?, eventUUID: String) {
        reportData(file, ReportScene.RUNTIME.value, eventUUID)
    }

    override fun collectAndReport(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorModuleApi.DreErrorType
    ) {
        // Each type passes the same four strings plus its own three values; the first is the
        // conjunction of two values, so it is true only when both are. Any other type falls into
        // the empty branch and nothing is reported.
        when (dreErrorType) {
            DreErrorModuleApi.DreErrorType.ERROR -> DreErrorReporter.report(
                dreErrorData, dreBundleVersion, dreBundleName, dreEngineVersion, dreErrorType,
                e.f && e.g_3,
                e.h, e.i
            )

            DreErrorModuleApi.DreErrorType.NONFATAL -> DreErrorReporter.report(
                dreErrorData, dreBundleVersion, dreBundleName, dreEngineVersion, dreErrorType,
                e.j && e.k,
                e.l_2, e.m
            )

            DreErrorModuleApi.DreErrorType.CRITICAL_NONFATAL -> DreErrorReporter.report(
                dreErrorData, dreBundleVersion, dreBundleName, dreEngineVersion, dreErrorType,
                e.n && e.o,
                e.p, e.q
            )

            else -> {}
        }
    }

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun createInfo(json: String): ReportableData {
        return DreErrorInfo(json)
    }

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    override fun reporter(): Reporter {
        return HttpReporter
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter? {
        return null
    }

    /**
     * Tracker failures are logged, not rethrown, so bookkeeping cannot abort the report; the
     * tracker key here matches the one used in onReportFileResult.
     */
    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.DRE_ERROR, eventUUID).markPrepared()
        } catch (e: Throwable) {
            LLog.error(TAG, e)
        }
    }

    override fun onReportFileResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.DRE_ERROR, eventUUID).markFileResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.error(TAG, e)
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys always come out as DreError, DreNonfatal,
     * DreCriticalNonfatal, each scored from three of the per-type values that collectAndReport
     * uses.
     */
    override fun reportDreAttributeInfo(): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        map["DreError"] = DreErrorReporter.attributeValue(e.g_3, e.f, e.i)
        map["DreNonfatal"] = DreErrorReporter.attributeValue(e.k, e.j, e.m)
        map["DreCriticalNonfatal"] = DreErrorReporter.attributeValue(e.o, e.n, e.q)
        return map
    }

    /**
     * Makes sure the dre_error directory exists before returning it, so callers can write into it
     * directly.
     */
    override fun fileCacheDir(): FileCacheDir {
        val fileCacheDir = FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault())
        ensureDir(fileCacheDir.dir())
        return fileCacheDir
    }

    override fun isExtractEventUuid(): Boolean {
        return true
    }

    /**
     * Delegates to reportAllExistsData to send data already on disk; being suspend, it must run in
     * a coroutine.
     */
    override suspend fun reportExistsData() {
        reportAllExistsData()
    }
}
