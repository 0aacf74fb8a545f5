/*
 * Connects Java crash reporting to the portal module framework. install decides from the
 * configured sample rate whether data is collected, and prepareReport can convert history under
 * the file lock. The inherited reporting flow calls back into these hooks for cache directories,
 * info creation, reporters and per-file tracking. Crash files go out through HttpReporter and
 * their extra log data through a LogReporter, with each outcome recorded in ReportTracker under
 * JAVA_CRASH. After a successful crash upload, a log task is handed to the log module, and
 * reportSync lets a caller block briefly on one upload.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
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
import com.dalveren.luban.common.utils.portal.reportPortalException
import com.dalveren.luban.module.javacrash.data.JavaCrashInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

class JavaCrashModule : PortalModule(), JavaCrashModuleApi {

    companion object {
        private const val TAG = "JAVA_CRASH_Module"
        private const val FILE_DIR = "java_crash"
        /**
         * Shared flag written by install. It starts true, so collection stays on until the sample
         * decision runs.
         */
        internal var shouldCollectData = true
    }

    override fun fileCacheDir(): FileCacheDir {
        // Each call looks up the directory with the default strategy and makes sure it exists
        // before returning it.
        return FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault()).also {
            ensureDir(it.dir())
        }
    }

    override fun install() {
        if (LLog.isDebugEnabled) {
            LLog.debug(TAG, "JavaCrashModule install")
        }

        val config = CcmsConfig.javaCrashConfig()

        // A missing config gives rate 0, which turns collection off.
        val sampleRate = config?.sampleRate ?: 0
        // Rates of 100 or more always collect, and rates of 0 or below never do. With rate 30,
        // collection is on only when i.b(100) returns less than 30. Because && binds tighter than
        // ||, the call runs only for rates 1 to 99.
        shouldCollectData = sampleRate >= 100 || sampleRate > 0 && androidx.constraintlayout.core.motion.utils.i.b(100) < sampleRate
    }

    override fun prepareReport() {
        // Conversion runs only when the ThreadKitConfig switch is on.
        if (ThreadKitConfig.javaCrashConvertHistory) {
            convertHistory()
        }
    }

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun fileLock(): Lock = fileLock

    /**
     * Each cached JSON string becomes a JavaCrashInfo.
     */
    override fun createInfo(json: String): ReportableData {
        return JavaCrashInfo(json)
    }

    override fun convertHistoricalExtraData(reportDir: File) {
        JavaCrashHistoryConverter.convertExtraData(reportDir)
    }

    override fun canReportExtraData(): Boolean {
        return ThreadKitConfig.javaCrashReportExtraData
    }

    override fun reportJavaCrashExtraData(
        eventUUID: String,
        file: File?,
        scene: String
    ) {
        reportExtraData(
            eventUUID,
            file,
            scene
        )
    }

    /**
     * Protected exceptions are recorded as NONFATAL_ANDROID_PROTECTED events. They use the same
     * lock and cache as crash files, with reportData passed in to send them.
     */
    override fun reportProtectedException(t: Throwable) {
        reportPortalException(
            t, EventType.NONFATAL_ANDROID_PROTECTED, null, null, true,
            fileLock, fileMgr, this::reportData
        )
    }

    override fun onReportFileResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        // Tracker failures are caught and logged rather than thrown back into the reporting flow.
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.JAVA_CRASH, eventUUID).markFileResult(
                status,
                responseInfo,
                scene
            )
        }.onFailure { err ->
            LLog.error(TAG, err)
        }
    }

    override fun onReportExtraDataResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.JAVA_CRASH, eventUUID).markExtraDataResult(
                status,
                responseInfo,
                scene
            )
        }.onFailure { err ->
            LLog.error(TAG, err)
        }
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.JAVA_CRASH, eventUUID).markPrepared()
        }.onFailure { err ->
            LLog.error(TAG, err)
        }
    }

    override fun onConvertHistory(filePath: String, eventUUID: String) {
        runCatching {
            ReportTracker.obtain(filePath, ReportEventType.JAVA_CRASH, eventUUID).markConverted()
        }.onFailure { err ->
            LLog.error(TAG, err)
        }
    }

    override fun createExtraInfo(): ReportableData {
        return LogReporterParam()
    }

    override fun isExtractEventUuid(): Boolean {
        return true
    }

    /**
     * Only a JavaCrashInfo whose isJavaCrash is true triggers the follow-up log task. Any other
     * data is skipped, with a warning when it is not a JavaCrashInfo.
     */
    override suspend fun onReportSucceed(data: ReportableData) {
        if (data !is JavaCrashInfo) {
            LLog.warn(TAG, "onReportSucceed, not JavaCrashInfo, skip!")
            return
        }

        if (!data.isJavaCrash()) {
            return
        }

        val config = CcmsConfig.javaCrashConfig()

        // Priority defaults to 0 when there is no config.
        val userReportPriority = config?.userReportPriority ?: 0

        val eventParams = LinkedHashMap<String, String>()
        eventParams["event_uuid"] = getEventId(data)

        // 先查已注册的服务，找不到时再从 SpearCollector 的工厂中创建
        var logApi: AptLogModuleApi? = try {
            SpearLocator.find(AptLogModuleApi::class.java)
        } catch (t: Throwable) {
            null
        }
        // In debug builds, a missing provider throws so that init-order mistakes surface, and an
        // exception from the factory also propagates. Release builds tolerate both and simply skip
        // the log task.
        if (logApi == null) {
            if (AppContext.isDebug) {
                logApi = SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                    ?: throw RuntimeException(
                        "get ${AptLogModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                logApi = try {
                    SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }

        // The event UUID is the only event parameter passed.
        logApi?.handleLogTask(LogSource.JAVA_CRASH, userReportPriority, eventParams, null)
    }

    override fun reporter(): Reporter {
        return HttpReporter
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
            EventType.JAVA_CRASH.eventTypeName,
            appVersion,
            buildUuid
        )
    }

    override fun canReport(): Boolean {
        return ThreadKitConfig.javaCrashEnabled
    }

    override fun registCrashProtector() {
        CrashProtector.register()
    }

    override fun finishMiddleActivity() {
        MiddleActivityHelper.finishMiddleActivity()
    }

    override fun taskFactory(): TaskFactory {
        // The factory receives the enable switch and the current, possibly null, config on each
        // call.
        return JavaCrashTaskFactory(ThreadKitConfig.javaCrashEnabled, CcmsConfig.javaCrashConfig())
    }

    /**
     * Blocks the caller until the upload job completes or 4000 ms pass, whichever comes first.
     */
    override fun reportSync(file: File?, eventUUID: String): Boolean {
        val countDownLatch = CountDownLatch(1)

        val job = reportData(file, ReportScene.RUNTIME.value, eventUUID)
        LLog.info(TAG, "reportSync, job $job")

        // With no job the latch is never counted down, so the result is false, the same as on a
        // timeout.
        if (job != null) {
            job.invokeOnCompletion {
                countDownLatch.countDown()
            }

            try {
                LLog.info(TAG, "reportSync, wait")
                // The await result is ignored. Success is read from the latch count afterwards,
                // which also covers a job that finished before the wait began.
                countDownLatch.await(4000, TimeUnit.MILLISECONDS)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Count 0 means the completion handler ran. Completion includes the job failing or being
        // cancelled.
        return if (countDownLatch.count <= 0) {
            if (LLog.isDebugEnabled) {
                LLog.debug(TAG, "reportSync, onCompletion")
            }
            true
        } else {
            if (LLog.isDebugEnabled) {
                LLog.debug(TAG, "reportSync, timeout")
            }
            false
        }
    }

    /**
     * 在文件锁内转换缓存目录下的历史数据
     */
    private fun convertHistory() {
        // Holding the lock keeps conversion from overlapping other users of it, such as
        // protected-exception reporting.
        fileLock().withLock {
            JavaCrashHistoryConverter.convertHistory(cacheDir().dirPath(), this)
        }
    }

    override suspend fun reportExistsData(dirPath: String) {
        reportAllExistsData(dirPath)
    }
}
