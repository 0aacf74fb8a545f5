/*
 * Plugs native crash reporting into the PortalModule pipeline by supplying the cache directory,
 * lock, data parsers and reporters that the base class calls. Each pipeline step (conversion,
 * preparation, file and extra-data results) is recorded in ReportTracker under the event UUID.
 * install decides once per session, by sample rate, whether data is collected. prepareReport can
 * convert history under the file lock before reports run. reportSync blocks the caller for up to
 * four seconds on one report job, and a successful report hands the event id to the log module.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.nativecrash.data.NativeCrashInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.module.javacrash.business.JavaCrashHistoryConverter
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
import kotlin.random.Random

class NativeCrashModule : PortalModule(), NativeCrashModuleApi {

    companion object {
        /**
         * Starts as true and is overwritten by install; as a companion var it is shared by every
         * instance of the module.
         */
        var shouldCollectData = true
        private const val FILE_DIR = "native_crash"
        private const val TAG = "NATIVE_CRASH_Module"
    }

    /**
     * Each call fetches the directory from FileCacheService and creates it on disk if it is
     * absent, so callers can write into it at once.
     */
    override fun fileCacheDir(): FileCacheDir = FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault())
        .also { ensureDir(it.dir()) }

    override fun cacheDir(): FileCacheDir = fileMgr

    override fun fileLock(): Lock = fileLock

    override fun convertHistoricalExtraData(reportDir: File) {
        JavaCrashHistoryConverter.convertExtraData(reportDir)
    }

    override fun createExtraInfo(): ReportableData {
        return LogReporterParam()
    }

    override fun createInfo(json: String): ReportableData {
        return NativeCrashInfo(json)
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter {
        return LogReporter(
            eventUUID,
            file,
            EventType.NATIVE_CRASH.eventTypeName,
            appVersion,
            buildUuid
        )
    }

    override fun isExtractEventUuid() = true

    override fun reportNativeCrashExtraData(
        eventUUID: String,
        file: File?,
        scene: String
    ) {
        reportExtraData(eventUUID, file, scene)
    }

    override fun reporter(): Reporter = HttpReporter

    override fun canReport() = ThreadKitConfig.enableNativeCrash

    override fun canReportExtraData(): Boolean {
        return ThreadKitConfig.enableExtraReport
    }

    override fun install() {
        if (LLog.isDebugEnabled)
            LLog.info(TAG, "NativeCrashModule install")
        // Collect data for a percentage of sessions given by the sample rate
        val sampleRate = CcmsConfig.nativeCrashConfig()?.sampleRate() ?: 0
        // Example: with sampleRate 30, Random.nextInt(100) yields 0..99, so collection is on when
        // the draw is below 30, about 30% of sessions. A rate of 100 or more is always on without
        // a draw, and 0, a negative rate or missing config turns collection off.
        shouldCollectData = (sampleRate >= 100 || sampleRate > 0 && Random.nextInt(100) < sampleRate)
    }

    private fun convertHistory() {
        // The conversion runs while holding the same lock that fileLock() hands out, so it cannot
        // overlap other code that takes that lock over the cache directory.
        fileLock().withLock {
            JavaCrashHistoryConverter.convertHistory(cacheDir().dirPath(), this)
        }
    }

    override fun onConvertHistory(filePath: String, eventUUID: String) {
        // This callback and the three tracker callbacks below log and swallow any Throwable, so a
        // bookkeeping failure never aborts conversion or reporting.
        try {
            ReportTracker.obtain(filePath, ReportEventType.NATIVE_CRASH, eventUUID).markConverted()
        } catch (e: Throwable) {
            LLog.error(TAG, e)
        }
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.NATIVE_CRASH, eventUUID).markPrepared()
        } catch (e: Throwable) {
            LLog.error(TAG, e)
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
            ReportTracker.obtain(filePath, ReportEventType.NATIVE_CRASH, eventUUID)
                .markExtraDataResult(status, responseInfo, scene)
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
            ReportTracker.obtain(filePath, ReportEventType.NATIVE_CRASH, eventUUID)
                .markFileResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.error(TAG, e)
        }
    }

    override suspend fun onReportSucceed(data: ReportableData) {
        // The config value is passed on as the rate for handleLogTask, and it falls back to 0 when
        // no native crash config exists.
        val rate = CcmsConfig.nativeCrashConfig()?.configValue() ?: 0
        val map = mutableMapOf<String, String>()
        map["event_uuid"] = getEventId(data)
        // Look up the log module, falling back to its registered factory
        var logApi: AptLogModuleApi? = try {
            SpearLocator.find(AptLogModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }
        // If the locator fails, the registered provider is tried next. In debug builds a missing
        // or wrongly typed provider throws, to fail fast. In release builds any error leaves
        // logApi null, and then the log task is silently skipped.
        if (logApi == null) {
            if (AppContext.isDebug) {
                val factory = SpearCollector.providers[AptLogModuleApi::class.java]
                logApi = factory?.invoke() as? AptLogModuleApi
                    ?: throw RuntimeException(
                        "get " + AptLogModuleApi::class.java.name +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                logApi = try {
                    SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        logApi?.handleLogTask(
            LogSource.NATIVE_CRASH,
            rate,
            map,
            null
        )
    }

    override fun prepareReport() {
        // History conversion happens only when ThreadKitConfig enables it.
        if (ThreadKitConfig.enableConvertHistory) {
            convertHistory()
        }
    }

    override suspend fun reportExistsData(dir: String) {
        reportAllExistsData(dir)
    }

    override fun reportSync(file: File?, eventUUID: String): Boolean {
        var success = true
        val countDownLatch = CountDownLatch(1)
        // reportData returns a job, or null when nothing is started. With a null job the latch is
        // never counted down, so the method reports false.
        val job = reportData(file, ReportScene.RUNTIME.value,eventUUID)
        LLog.debug(TAG, "reportSync, job $job")
        if(job != null) {
            // invokeOnCompletion fires on any completion, including failure or cancellation, so a
            // true result means the job finished in time, not that the upload succeeded.
            job.invokeOnCompletion { countDownLatch.countDown() }
            LLog.debug(TAG, "reportSync, wait")
            try {
                LLog.debug(TAG, "reportSync, wait")
                // The wait is capped at 4000 ms. Its boolean result is ignored because the latch
                // count checked below carries the same information, and an interrupt is only
                // printed.
                countDownLatch.await(4000L, TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // A count of 0 means the completion handler ran. Otherwise the wait timed out or no job
        // existed, and the method returns false.
        if (countDownLatch.count <= 0L) {
            if (LLog.isDebugEnabled)
                LLog.info(TAG, "reportSync, onCompletion")
        } else {
            if (LLog.isDebugEnabled)
                LLog.info(TAG, "reportSync, timeout")
            success = false
        }
        return success
    }

    override fun taskFactory(): TaskFactory {
        // The config may be null when none is present; it is passed to the factory as it is,
        // together with the native crash flag.
        return NativeCrashTaskFactory(ThreadKitConfig.enableNativeCrash, CcmsConfig.nativeCrashConfig())
    }

    override fun getBinaryArch(): String? {
        // Any Throwable from the native call, including a link error if the native library is not
        // loaded, is logged and turned into null.
        return try {
            realGetinaryArch()
        } catch (throwable: Throwable) {
            LLog.e(TAG, "getBinaryArch failed: ", throwable)
            null
        }
    }

    override fun testNativeCrash() = NativeCrashCommon.testNativeCrash()

    /**
     * This function is implemented in native code and is reached only through getBinaryArch, which
     * guards it.
     */
    private external fun realGetinaryArch(): String?
}
