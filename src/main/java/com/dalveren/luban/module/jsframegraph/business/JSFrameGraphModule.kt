/*
 * Runs the JS frame graph feature for React Native. It starts the frame graph task once a React
 * context is ready, takes stack dumps of a given thread through FastProfile, and reports the
 * resulting files over HTTP from its own cache directory. Work is gated by
 * ThreadKitConfig.jsFrameGraphEnabled or by FastProfile's init result, where any value other than
 * 0 stops dumps and suspends. Report progress for each file is recorded in ReportTracker under the
 * file path, the JS_FRAME_GRAPH event type and the event UUID.
 */
package com.dalveren.luban.module.jsframegraph.business

import android.content.Context
import androidx.constraintlayout.core.motion.utils.i
import com.appsflyer.internal.j
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.api.jsframegraph.FrameGraphType
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExt
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.fps.FpsExecutor
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.fastjsstack.FastProfile
import com.dalveren.luban.module.jsframegraph.business.reporter.JSFrameGraphInfo
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.locks.Lock

class JSFrameGraphModule : PortalModule(), JSFrameGraphModuleApi {

    companion object {
        private const val TAG = "JS_FRAME_GRAPH_Module"
        private const val FILE_DIR = "js_frame_graph"
    }

    /**
     * Looked up from ModuleManager when a React context is initialized and then reused; stays null
     * if no task named JS_FRAME_GRAPH is registered.
     */
    private var jsFrameGraphTask: JSFrameGraphTask? = null

    override fun install() {
        LLog.info(TAG, "FrameGraphModule install")
    }

    override fun reportFrameGraphData(file: File?, scene: String, eventUUID: String) {
        reportData(file, scene, eventUUID)
    }

    override fun onReactContextInitialized() {
        if (!ThreadKitConfig.jsFrameGraphEnabled) {
            return
        }
        if (jsFrameGraphTask == null) {
            // The cast is nullable, so a missing task leaves the field null and the next call
            // looks it up again.
            jsFrameGraphTask = ModuleManager.findTask("JS_FRAME_GRAPH") as JSFrameGraphTask?
        }
        val task = jsFrameGraphTask
        if (task != null && task.isEnabled) {
            if (LLog.isEnabled) {
                LLog.info("JS_FRAME_GRAPH_Task", "onReactContextInitialized")
            }
            // Only runs when the task exists and reports itself enabled; the task is passed to
            // FpsExecutor inside j(task, 12).
            FpsExecutor.execute(j(task, 12))
        }
    }

    /**
     * Returns null when FastProfile failed to init, when the context is not a ReactContext, or for
     * any frame graph type other than BLOCK; otherwise the result comes from either the full
     * dumper or a plain FastProfile dump.
     */
    override suspend fun dump(
        context: Context,
        thread: Thread,
        frameGraphType: FrameGraphType,
        frameGraphFilePath: String?,
        startTimestampMs: Long?,
        jsThreadStackSize: Long?,
        nativeStackSize: Long?,
        reportableData: Any?
    ): Pair<Long, List<String>>? {
        if (FastProfile.initResult() != 0) {
            LLog.info(TAG, "dumpFrameGraph, FastProfile init failed!, init result: ${FastProfile.initResult()}")
            return null
        }
        if (context !is ReactContext) {
            LLog.info(TAG, "dumpFrameGraph, context is not ReactContext")
            return null
        }
        var sampleRate = 0
        if (frameGraphType == FrameGraphType.BLOCK) {
            sampleRate = CcmsConfig.jsFrameGraphConfig()?.sampleRate ?: 0
        }
        var ret: Pair<Long, List<String>>? = null
        if (frameGraphType == FrameGraphType.BLOCK) {
            // A rate of 1000 or more always takes the full dump, and a rate of 0 or less (also the
            // value when no config or rate exists) never does; a rate in between, say 300, takes
            // it only when i.b(1000) returns less than 300.
            if (sampleRate >= 1000 || sampleRate > 0 && (i.b(1000) < sampleRate)) {
                ret = JSFrameGraphDumper.dumpFrameGraph(
                    context,
                    thread,
                    frameGraphType,
                    frameGraphFilePath,
                    startTimestampMs,
                    jsThreadStackSize,
                    nativeStackSize,
                    reportableData as? CommonInfo
                )
            } else {
                LLog.info(TAG, "dumpFrameGraph, type: $frameGraphType not hit sample rate $sampleRate")
                // Falling back to FastProfile.dump needs a positive JS thread stack size;
                // otherwise ret stays null.
                if (jsThreadStackSize != null && jsThreadStackSize > 0) {
                    ret = FastProfile.dump(context, thread, jsThreadStackSize)
                }
            }
        }
        return ret
    }

    override fun suspendJSFrameGraph(thread: Thread) {
        if (FastProfile.initResult() != 0) {
            LLog.info(TAG, "suspendJSFrameGraph, FastProfile init failed!, init result: ${FastProfile.initResult()}")
            return
        }
        FastProfile.suspendThread(thread)
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        // Tracker failures are logged and caught here rather than thrown back to the reporting
        // caller.
        try {
            ReportTracker.obtain(filePath, ReportEventType.JS_FRAME_GRAPH, eventUUID).markPrepared()
        } catch (t: Throwable) {
            LLog.error(TAG, t)
        }
    }

    override fun onReportFileResult(filePath: String, status: ReportStatus, responseInfo: String, scene: String, eventUUID: String) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.JS_FRAME_GRAPH, eventUUID).markFileResult(status, responseInfo, scene)
        } catch (t: Throwable) {
            LLog.error(TAG, t)
        }
    }

    override fun onReportExtraDataResult(filePath: String, status: ReportStatus, responseInfo: String, scene: String, eventUUID: String) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.JS_FRAME_GRAPH, eventUUID).markExtraDataResult(status, responseInfo, scene)
        } catch (t: Throwable) {
            LLog.error(TAG, t)
        }
    }

    override fun initResult(): Int = FastProfile.initResult()

    /**
     * Reads the enable flag and the CCMS config each time a factory is made, so later config
     * changes reach new factories.
     */
    override fun taskFactory(): TaskFactory = JSFrameGraphTaskFactory(ThreadKitConfig.jsFrameGraphEnabled, CcmsConfig.jsFrameGraphConfig())

    override suspend fun reportExistsData(scene: String) {
        reportAllExistsData(scene)
    }

    override fun createInfo(json: String): ReportableData {
        return JSFrameGraphInfo(json)
    }

    override fun reporter(): Reporter {
        return HttpReporter
    }

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    override fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String): Reporter? {
        return null
    }

    override fun fileLock(): Lock = fileLock

    override fun cacheDir(): FileCacheDir = fileMgr

    override fun fileCacheDir(): FileCacheDir {
        // Resolves the js_frame_graph directory with the default cache strategy and creates it on
        // disk if absent before returning it.
        val dir = FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault())
        FileCacheExt.ensureDir(dir.dir())
        return dir
    }
}
