/*
 * Supplies the ANR-specific pieces that PortalModule's reporting flow calls into. These are the
 * anr cache directory and lock, parsing stored JSON into AnrInfo, the reporters for main and extra
 * data, and callbacks that record each file's progress in ReportTracker. It also prepares cached
 * report folders while holding the file lock. It blocks a caller up to 4 seconds waiting for the
 * value returned by reportData to complete. After a successful report it starts the apt log task,
 * and it writes traces through a native SIGQUIT dump into a lazily created manual-dump directory.
 */
package com.dalveren.luban.module.anr.business

import android.os.Build
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.base.filecache.extension.FileCacheExt
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.module.anr.data.AnrInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

class AnrModule : PortalModule(), AnrModuleApi {

    /**
     * Built on first use, which only happens when dumpAnrTrace is called without a path.
     */
    private val manualDumpTraceDir by LazyUtils.createLazy(ManualDumpTraceDirInitializer)

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun fileCacheDir(): FileCacheDir {
        // Looked up on every call, and the directory is passed through ensureDir before being
        // returned.
        return FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.anr()).apply {
            FileCacheExt.ensureDir(dir())
        }
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun createInfo(json: String): ReportableData {
        return AnrInfo(json)
    }

    override fun createExtraInfo(): ReportableData {
        return LogReporterParam()
    }

    override fun getBuildId(name: String?, lastModified: Long): String? {
        // A null or empty name yields null without consulting AnrCommon.
        if (name.isNullOrEmpty()) return null
        return AnrCommon.getBuildId(name, lastModified)
    }

    override fun reporter(): Reporter = HttpReporter

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter {
        return LogReporter(eventUUID, file, EventType.ANR.eventTypeName, appVersion, buildUuid)
    }

    override fun canReport(): Boolean {
        return ThreadKitConfig.anrEnabled
    }

    override fun canReportExtraData(): Boolean {
        return ThreadKitConfig.anrExtraDataEnabled
    }

    override fun install() {
        LLog.i(TAG, "AnrModule install")
    }

    override fun taskFactory(): TaskFactory {
        return (AnrTaskFactory(
            ThreadKitConfig.anrEnabled,
            CcmsConfig.anrConfig()
        ))
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            // Tracking failures are only logged, so they never interrupt the report flow; the two
            // callbacks below follow the same rule.
            ReportTracker.obtain(filePath, ReportEventType.ANR, eventUUID).markPrepared()
        } catch (throwable: Throwable) {
            LLog.e(TAG, throwable)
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
            ReportTracker.obtain(filePath, ReportEventType.ANR, eventUUID).markFileResult(
                status,
                responseInfo,
                scene
            )
        } catch (throwable: Throwable) {
            LLog.e(TAG, throwable)
        }
    }

    override fun onReportExtraDataResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.ANR, eventUUID).markExtraDataResult(
                status,
                responseInfo,
                scene
            )
        } catch (throwable: Throwable) {
            LLog.e(TAG, throwable)
        }
    }

    override suspend fun onReportSucceed(info: ReportableData) {
        // The upload tag defaults to 0 when there is no ANR config.
        val tag = CcmsConfig.anrConfig()?.uploadToSg() ?: 0
        val paramMap = mutableMapOf<String, String>().apply {
            this["event_uuid"] = getEventId(info)
        }
        // look up the apt log service, falling back to its registered creator
        var aptLogApi: AptLogModuleApi? = try {
            SpearLocator.find(AptLogModuleApi::class.java)
        } catch (throwable: Throwable) {
            null
        }
        if (aptLogApi == null) {
            // In debug builds a missing provider throws, to surface init-order mistakes, and
            // exceptions from the provider itself are not caught. In release builds any failure
            // just leaves the API null, and the log task is skipped.
            if (AppContext.isDebug) {
                aptLogApi = SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                if (aptLogApi == null) {
                    throw RuntimeException(
                        "get " + AptLogModuleApi::class.java.simpleName +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
                }
            } else {
                aptLogApi = try {
                    SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (throwable: Throwable) {
                    null
                }
            }
        }
        // The event UUID is the only parameter passed to the log task.
        aptLogApi?.handleLogTask(LogSource.ANR, tag, paramMap, null)
    }

    override suspend fun reportExistsData(oldEventUuid: String) {
        // The old UUID is ignored; every existing cached record is reported.
        reportAllExistsData()
    }

    override fun isExtractEventUuid(): Boolean {
        return true
    }

    override fun prepareReport() {
        // Holding fileLock keeps the listing and folder preparation from interleaving with other
        // code that takes the same lock.
        fileLock.withLock {
            val dir = File(fileCacheDir().path())
            if (!dir.exists() || !dir.isDirectory) {
                return@withLock
            }
            // Only subdirectories are prepared. listFiles returns null on an I/O error, which
            // results in no work.
            dir.listFiles { file ->
                file.isDirectory
            }?.forEach { path ->
                AnrFileProcessor.prepareReportFolder(path)
            }
        }
    }

    override fun reportAnrData(file: File?, scene: String, eventUUID: String): Boolean {
        // The latch starts at 1 and reaches 0 only when the completion handler runs.
        var isSuccess = true
        val countDownLatch = CountDownLatch(1)
        // If reportData returns null nothing is awaited; the latch stays at 1 and the call is
        // logged as a timeout and returns false.
        reportData(file, scene, eventUUID)?.run {
            val countDown = CountDownOnCompletion(countDownLatch)
            invokeOnCompletion(countDown)
            try {
                LLog.d(TAG, "reportAnrData, wait")
                // The boolean from await is ignored, so the outcome is decided by the latch count
                // below; an interrupt is printed and falls through to that check.
                countDownLatch.await(4000, TimeUnit.MILLISECONDS)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        // Success here means completion arrived within 4000 ms; the handler ignores the completion
        // cause.
        if (countDownLatch.count <= 0) {
            if (LLog.logEnabled) {
                LLog.i(TAG, "data reporting complete")
            }
        } else {
            if (LLog.logEnabled) {
                LLog.i(TAG, "data reporting timeout")
            }
            isSuccess = false
        }
        return isSuccess
    }

    override fun reportAnrExtraData(eventUUID: String, file: File?, scene: String) {
        reportExtraData(eventUUID, file, scene)
    }

    override fun convertHistoricalExtraData(reportDir: File) {
        AnrFileProcessor.convertHistoricalExtraData(reportDir)
    }

    override fun dumpAnrTrace(path: String?, sufferfix: String): String? {
        // When trace dumping is disabled by config, null is returned before any directory is
        // touched.
        if (!ThreadKitConfig.dumpTraceEnabled) return null
        try {
            // An empty path selects the manual dump directory, and a trailing slash is added if
            // missing, e.g. "/data/x" becomes "/data/x/".
            val dirPath = if (path.isNullOrEmpty()) manualDumpTraceDir.path() else path
            return dumpForSigQuit(
                if (!dirPath.endsWith("/")) "$dirPath/" else dirPath
                , sufferfix
            ).run {
                // A null or empty result is logged as a failure but still returned as is.
                if (isNullOrEmpty()) {
                    LLog.w(TAG, "dumpAnrTrace failed!")
                } else {
                    LLog.i(TAG, "dumpAnrTrace success,file saved in $this")
                }
                return@run this
            }
        } catch (throwable: Throwable) {
            LLog.e(TAG, throwable, "dumpAnrTrace failed: ")
        }
        return null
    }

    /**
     * The sufferfix value arrives here as prefix, and version defaults to the device's SDK level.
     */
    private external fun dumpForSigQuit(path: String, prefix: String?, version: Int = Build.VERSION.SDK_INT): String

    companion object {
        private const val TAG = "ANR_Module"
        private const val FILE_DIR = "anr"
        private const val MANUAL_FILE_DIR = "manual_dump_anr"
    }
}
