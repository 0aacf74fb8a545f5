/*
 * Handles reporting of non-fatal throwables. install makes per-session sampling decisions from the
 * remote config and stores them in companion flags. Each report call goes through reportInner,
 * which checks the reporting toggle and the sampling for its level, then starts an IO coroutine
 * that passes the throwable to reportToPortal together with the file lock, file manager and
 * reportData. After a critical report succeeds, onReportSucceed finds the log module and asks it
 * to handle a log task tagged with the event id. install should run before critical reports when
 * session sampling is on, because needReportNonfatalCritical starts false.
 */
package com.dalveren.luban.module.nonfatal.business

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.reportToPortal
import com.dalveren.luban.module.nonfatal.data.NonFatalInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.threads.ThreadScopes
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.Random
import kotlinx.coroutines.launch

class NonFatalModule : PortalModule(), NonFatalModuleApi {
    override fun install() {
        try {
            val curConfig = CcmsConfig.current()
            val criticalSampleRate = curConfig?.criticalSampleRate?:0
            // Percent sampling: a rate of 100 or more always hits and 0 or less never does;
            // otherwise a draw from 0 to 99 must fall below the rate, so a rate of 30 hits on
            // draws 0 to 29. A missing config gives 0, so nothing is sampled.
            val shouldSample = criticalSampleRate >= 100 || criticalSampleRate > 0 && Random().nextInt(100) < criticalSampleRate
            // This is drawn once per install, and reportInner reads it only when session sampling
            // is enabled.
            needReportNonfatalCritical =  shouldSample
            // This only logs; the decision is already stored above.
            if(!shouldSample && ThreadKitConfig.sessionSampleEnabled){
                LLog.d("TaskManager", "Nonfatal_critical use session sample, not hit sample");
            }

            val curConfig2 = CcmsConfig.current()
            // Unlike the critical rate, a missing config defaults to 100 here, so attributes are
            // sampled unless the config lowers the rate.
            val criticalAttrSampleRate = curConfig2?.criticalAttrSampleRate?:100
            isCriticalAttributeSampled = criticalAttrSampleRate >= 100 || criticalAttrSampleRate > 0 && Random().nextInt(100) < criticalAttrSampleRate
        } catch (t: Throwable) {
            // On any failure the flags keep their earlier values, which start as true for
            // attributes and false for critical.
            t.printStackTrace()
        }
    }

    override suspend fun onReportSucceed(data: ReportableData) {
        // Only critical non-fatal info starts a log task; any other successful report does nothing
        // here.
        if (data is NonFatalInfo && data.isCriticalNonFatal()) {
            val config = CcmsConfig.current()
            // A missing config passes a rate of 0 to handleLogTask.
            val aptLogSampleRate = config?.criticalLogSampleRate ?: 0

            val params = mutableMapOf<String, String>()
            params["event_uuid"] = getEventId(data)

            // A lookup that throws counts the same as a service that is absent.
            var aptLogApi: AptLogModuleApi? = try {
                SpearLocator.find(AptLogModuleApi::class.java)
            } catch (t: Throwable) {
                null
            }
            if (aptLogApi == null) {
                // fall back to the registered creator; a missing service is an error only in debug builds
                aptLogApi = if (AppContext.isDebug) {
                    // A provider that returns some other type also gives null here, which leads to
                    // the throw.
                    SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                        ?: throw RuntimeException("get ${AptLogModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                } else {
                    try {
                        // In release builds a missing or failing provider leaves aptLogApi null,
                        // and the log task is skipped without any message.
                        SpearCollector.providers[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                    } catch (t: Throwable) {
                        null
                    }
                }
            }
            aptLogApi?.handleLogTask(
                LogSource.CRITICAL_NONFATAL,
                aptLogSampleRate,
                params,
                null
            )
        }
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }

    override fun report(t: Throwable) {
        reportInner(t, NonFatalModuleApi.ReportLevel.DEFAULT)
    }

    override fun report(t: Throwable, type: NonFatalModuleApi.ReportLevel, extra: Map<String, String>, extraLog: String?) {
        reportInner(t, type, extra, extraLog)
    }

    override fun fileCacheDir(): FileCacheDir {
        // Each call asks for the non_fatal directory with a default strategy and makes sure it
        // exists on disk.
        return FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault()).also {
            ensureDir(it.dir())
        }
    }

    override fun canReport(): Boolean {
        // Reads the global reporting toggle each time it is called; reportInner checks the same
        // flag.
        return ThreadKitConfig.reportEnabled
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter? {
        // No extra reporter is attached to a non-fatal event.
        return null
    }

    override fun createInfo(json: String): ReportableData = NonFatalInfo(json)

    override fun createExtraInfo(): ReportableData? = null

    /**
     * Every non-fatal event is sent through the shared HttpReporter object.
     */
    override fun reporter(): Reporter = HttpReporter

    override fun taskFactory(): TaskFactory {
        // A new factory is built on each call, using the toggle and config as they are at that
        // moment.
        return NonFatalTaskFactory(
            ThreadKitConfig.reportEnabled,
            CcmsConfig.current()
        )
    }

    //私有段逻辑
    companion object {
        private const val TAG = "NON_FATAL_Module"
        private const val FILE_DIR = "non_fatal"
        /**
         * These companion flags are shared by every instance and are written by install.
         */
        var isCriticalAttributeSampled = true
        var needReportNonfatalCritical = false
    }

    private fun reportInner(e: Throwable, level: NonFatalModuleApi.ReportLevel, params: Map<String, String>? = null, extraLog: String?=null) {
        if(!ThreadKitConfig.reportEnabled){
            LLog.i(TAG, "drop non fatal info because of toggle is off")
            return
        }

        when (level) {
            NonFatalModuleApi.ReportLevel.DEFAULT -> {
                // Per-mille sampling: a rate of 1000 or more always hits, and a rate of 5 hits on
                // draws 0 to 4, about 0.5%.
                val defaultSampleRate = NonFatalSampling.sampleRate
                val shouldSample =
                    defaultSampleRate >= 1000 || defaultSampleRate > 0 && Random().nextInt(1000) < defaultSampleRate
                if (!shouldSample) {
                    LLog.i(TAG, "drop non fatal info because of sample rate $defaultSampleRate/1000")
                    return
                }
            }
            NonFatalModuleApi.ReportLevel.CRITICAL -> {
                // With session sampling the decision from install is reused; without it a new
                // percent draw is made for each event.
                if(ThreadKitConfig.sessionSampleEnabled){
                    if(!needReportNonfatalCritical){
                        val criticalSampleRate = CcmsConfig.current()?.criticalSampleRate?:0
                        LLog.i(TAG, "drop non crucial fatal info because of sample rate by session $criticalSampleRate");
                        return;
                    }
                }else{
                    val criticalSampleRate = CcmsConfig.current()?.criticalSampleRate?:0
                    val criticalSample =
                        criticalSampleRate >= 100 || criticalSampleRate > 0 && Random().nextInt(100) < criticalSampleRate
                    if (!criticalSample) {
                        LLog.i(TAG, "drop non crucial fatal info because of sample rate $criticalSampleRate")
                        return
                    }
                }
            }
        }

        val eventType: EventType = when (level) {
            NonFatalModuleApi.ReportLevel.DEFAULT -> EventType.NON_FATAL
            NonFatalModuleApi.ReportLevel.CRITICAL -> EventType.NON_FATAL_CRITICAL
        }
        // Decides whether reportToPortal unwinds attributes, using the attribute sampling flag for
        // the report's level.
        val needUnwind: Boolean = when (level) {
            NonFatalModuleApi.ReportLevel.DEFAULT -> NonFatalSampling.attributeSampled
            NonFatalModuleApi.ReportLevel.CRITICAL -> isCriticalAttributeSampled
        }

        // These are captured on the caller's thread so the coroutine works with these exact
        // references.
        val lock = fileLock
        val fileMgr = fileMgr
        val sendAction = this::reportData
        // Fire-and-forget: report returns before anything is written or sent.
        ThreadScopes.luban.launch(ThreadDispatchers.io) {
            reportToPortal(e, eventType, params,extraLog, needUnwind, lock, fileMgr, sendAction)
        }
    }


}
