/*
 * Connects the looper monitoring API to data collection and to the input ANR protector. The
 * message queue dump and the ANR collection both run only while ThreadKitConfig.looperMonitorOn is
 * true, and both pass their work to DataCollector. The module also hands out an "anr_block_data"
 * cache directory and one shared lock for work on those files. Errors in the dump and ANR paths
 * are caught and logged, so they never reach the caller.
 */
package com.dalveren.luban.module.looper.business

import android.app.Application
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExt
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class LooperModule : LooperModuleApi, LubanModule {
    companion object {
        private const val TAG = "LOOPER_Module"
    }

    override fun install() {
        LLog.i(TAG, "LooperModule install")
    }

    override fun taskFactory(): TaskFactory? {
        // Each call builds a new factory from the current toggle value and the current looper
        // config.
        return LooperTaskFactory(ThreadKitConfig.looperMonitorOn, CcmsConfig.looperConfig())
    }

    /**
     * No factory list is given, so only the single factory from taskFactory is offered.
     */
    override fun taskFactories(): List<TaskFactory>? {
        return null
    }

    override fun dumpMessageQueue(
        messageQueueFilePath: String?,
        isFinal: Boolean,
        suffix: String,
        dumpAnrTime: Long
    ) {
        try {
            if (!ThreadKitConfig.looperMonitorOn) {
                LLog.i(TAG, "dumpMessageQueue, looperMonitorOn toggle off")
                return
            }
            // A null path is logged as an error and nothing is dumped, but no exception is thrown.
            if (messageQueueFilePath == null) {
                LLog.e(TAG, "dumpMessageQueue, filePath is null!")
            } else {
                LLog.i(TAG, "dumpMessageQueue")
                // prepareMessageQueueDump runs first and gets the same dumpAnrTime as the dump
                // that follows it.
                prepareMessageQueueDump(dumpAnrTime)
                DataCollector.dumpMessageQueue(File(messageQueueFilePath), isFinal, suffix, dumpAnrTime)
                LLog.i(TAG, "dumpMessageQueue end")
            }
        } catch (throwable: Throwable) {
            LLog.e(TAG, "dumpMessageQueue, err: $throwable")
        }
    }

    override fun onAnrDetected(anrFilePath: String?, happenTime: Long) {
        try {
            LLog.i(TAG, "onAnrDetected, anrFilePath: $anrFilePath, toggle: ${ThreadKitConfig.looperMonitorOn}")
            if (!ThreadKitConfig.looperMonitorOn) {
                LLog.i(TAG, "onAnrDetected, looperMonitorOn toggle off")
                return
            }
            // Collection needs a debug or an internal build. For example, a release build with
            // isInternal false returns here even when the monitor toggle is on.
            if (!AppContext.isDebug && !AppContext.isInternal) {
                LLog.i(TAG, "onAnrDetected, collect data only work in debug env")
                return
            }
            if (anrFilePath == null) {
                LLog.e(TAG, "onAnrDetected, anrFilePath is null!")
            } else {
                LLog.i("LOOPER_DataCollector", "DataCollector::onAnrDetected, anrFilePath: $anrFilePath")
                // happenTime is wrapped in AnrData and filed under the "anr" type together with
                // the trace path.
                DataCollector.collect("anr", anrFilePath, AnrData(happenTime))
            }
        } catch (throwable: Throwable) {
            LLog.e(TAG, "onAnrDetected, err: $throwable")
        }
    }

    /**
     * Each call looks up the "anr_block_data" directory with the default cache strategy and makes
     * sure the directory exists before it is returned.
     */
    override fun cacheDir(): FileCacheDir? {
        val fileCacheDir = FileCacheService.getCacheDir("anr_block_data", CacheStrategy.createDefault())
        FileCacheExt.ensureDir(fileCacheDir.dir())
        return fileCacheDir
    }

    /**
     * Returns the lock field, whose ReentrantLock is created through LazyUtils.createLazy.
     */
    override fun fileLock(): Lock {
        return lock
    }

    private val lock: ReentrantLock by LazyUtils.createLazy { ReentrantLock() }

    override fun startInputAnrProtectV3Early(
        application: Application,
        dispatchEnabled: Boolean,
        dispatchTimeout: Long,
        handlingEnabled: Boolean,
        handlingTimeout: Long,
        uiTimeout: Long,
        systemTimeout: Long,
        looperEventFirst: Boolean,
        useProactively: Boolean,
        touchEventReport: Boolean,
        gfxPredict: Boolean,
        startServer: Boolean,
        sampleLimit: Int
    ) {
        // dispatchEnabled only decides whether the protector starts and is not forwarded. Every
        // other argument goes to TouchEventMonitor.startInputAnrProtect in the same order, with
        // application first.
        if (dispatchEnabled) {
            LLog.i(TAG, "start early input v3 protector")
            TouchEventMonitor.startInputAnrProtect(
                application,
                dispatchTimeout,
                handlingEnabled,
                handlingTimeout,
                uiTimeout,
                systemTimeout,
                looperEventFirst,
                useProactively,
                touchEventReport,
                gfxPredict,
                startServer,
                sampleLimit
            )
        } else {
            LLog.i(TAG, "do not start early input v3 protector")
        }
    }
}
