/*
 * Takes frame-graph dumps through FastProfile, gated by per-type sample rates from CcmsConfig.
 * Each dump writes a JSON file into the frame graph cache directory, plus systrace .txt and .trace
 * files in debug builds, and hands a successful file back through FrameGraphModuleApi to be
 * reported. dump holds FrameGraphManager's lock across the whole dump and hand-off, and records
 * dump start, dump result and sample misses in ReportTracker keyed by ts. The remaining overrides
 * plug into PortalModule by supplying the cache directory, HttpReporter, task factory and info
 * parsing, and they forward upload lifecycle callbacks to ReportTracker under the FRAME_GRAPH
 * event type.
 */
package com.dalveren.luban.module.framegraph.business

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.filecache.extension.FileCacheExtension
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.reporter.ReportStatus
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.faststack.FastProfile
import com.dalveren.luban.faststack.FastProfileConfig
import com.dalveren.luban.module.framegraph.business.reporter.FrameGraphInfo
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.report.ReportTracker
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadUtils
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * Implements FrameGraphModuleApi on top of PortalModule; most members are PortalModule hooks, and
 * dump is the only method with its own logic.
 */
class FrameGraphModule : PortalModule(), FrameGraphModuleApi {

    /**
     * dump treats zero as initialized and refuses to work on any other code.
     */
    override fun initResult(): Int = FastProfile.initResult()

    override fun install() {
        LLog.debug(TAG, "FrameGraphModule install")
    }

    /**
     * dump 框图数据
     */
    override fun dump(
        type: FrameGraphType,
        ts: String?,
        durationInBackground: Long?,
        durationInForeground: Long?,
        info: Any?
    ): Boolean {
        // Checked first, so a FastProfile that failed to init causes no config lookup, file work
        // or tracker event; the call just returns false.
        val initCode = initResult()
        if (initCode != 0) {
            LLog.debug(TAG, "dumpFrameGraph, FastProfile init failed!,  init result: ${initResult()}")
            return false
        }
        // A missing frame graph config, or a type outside these four, yields rate 0, which always
        // falls into the sample-miss branch below.
        val sampleRate = when (type) {
            FrameGraphType.BLOCK -> CcmsConfig.frameGraphConfig()?.blockSampleRate() ?: 0
            FrameGraphType.ANR -> CcmsConfig.frameGraphConfig()?.anrSampleRate() ?: 0
            FrameGraphType.FPS_NORMAL -> CcmsConfig.frameGraphConfig()?.fpsNormalSampleRate() ?: 0
            FrameGraphType.FPS_SCROLL -> CcmsConfig.frameGraphConfig()?.fpsScrollSampleRate() ?: 0
            else -> 0
        }
        // sampleRate 以 1000 为全量采样
        if ((sampleRate >= 1000) || (sampleRate > 0 && i.b(1000) < sampleRate)) {
            // A rate of 1000 or more always dumps, a rate of 0 or less never does, and anything
            // between depends on i.b(1000) being below the rate.
            when (type) {
                FrameGraphType.FPS_NORMAL,
                FrameGraphType.FPS_SCROLL,
                FrameGraphType.ANR,
                FrameGraphType.BLOCK -> {
                    // info that is not a CommonInfo becomes null and is passed on to
                    // FastProfileConfig as null.
                    val commonInfo: CommonInfo? = info as? CommonInfo
                    var throwable: Throwable? = null
                    var res = false
                    try {
                        // The lock is taken before any path is built, so concurrent dumps
                        // serialize file naming, writing and the report hand-off; a null lock
                        // means no locking at all.
                        FrameGraphManager.getLock()?.lock()
                        // Falling back to "unknown" means a failing prefix source still yields a
                        // usable file name instead of aborting the dump.
                        val prefix = try {
                            FileCacheExtension.fileNamePrefix.get()
                        } catch (e: Throwable) {
                            "unknown"
                        }
                        // Example: prefix "p" and ts "123" give "p_<nameString>_123_M.json"; a
                        // null ts is inserted as the text "null".
                        val fileName = "${prefix}_${type.nameString}_$ts" + "_M.json"

                        // If getFileDir() or its dir() is null, java.io.File treats the name as a
                        // path relative to the working directory.
                        val targetFile =
                            File(FrameGraphManager.getFileDir()?.dir(), fileName)
                        val targetSystraceFile: File?
                        val targetSystraceSavFile: File?
                        if (AppContext.isDebug) {
                            // The extension is swapped, so x_M.json becomes x_M.txt and x_M.trace;
                            // replace acts on every ".json" in the name, not only the last one.
                            val systraceFileName = fileName.replace(".json", ".txt")
                            val systraceSavFileName = fileName.replace(".json", ".trace")
                            targetSystraceFile = File(FrameGraphManager.getFileDir()?.dir(), systraceFileName)
                            targetSystraceSavFile = File(FrameGraphManager.getFileDir()?.dir(), systraceSavFileName)
                        } else {
                            targetSystraceFile = null
                            targetSystraceSavFile = null
                        }
                        // The builder carries the event metadata (ts, type tag, background and
                        // foreground durations, gfx data); the config then wraps it together with
                        // common info and the output paths that FastProfile.dump uses.
                        val reporterConfig = FastProfileConfig.Builder()
                        reporterConfig.setTs(ts)
                        reporterConfig.setTag(type.nameString)
                        reporterConfig.setDurationInBackground(durationInBackground)
                        reporterConfig.setDuration(durationInForeground)
                        reporterConfig.setGfxData(AppUtils.gfxData())
                        val config = FastProfileConfig()
                        config.setConfig(reporterConfig)
                        config.setCommonInfo(commonInfo)
                        config.dstReleaseJsonPath = targetFile
                        config.systraceFile = targetSystraceFile
                        config.systraceSavFile = targetSystraceSavFile
                        // Tracker calls are wrapped so a tracking failure can never abort the
                        // dump; each event is keyed by ts, or "NoId" when ts is null.
                        try {
                            ReportTracker.obtain(
                                System.currentTimeMillis().toString(),
                                ReportEventType.FRAME_GRAPH,
                                ts ?: "NoId",
                            ).markDumpStart()
                        } catch (_: Throwable) {
                        }
                        // Both the dump result and the file's actual existence are recorded,
                        // because a true result alone does not prove the JSON was written.
                        val dumpRes = FastProfile.dump(config)
                        try {
                            ReportTracker.obtain(
                                System.currentTimeMillis().toString(),
                                ReportEventType.FRAME_GRAPH,
                                ts ?: "NoId",
                            ).markDumpResult(dumpRes, targetFile.exists())
                        } catch (_: Throwable) {
                        }
                        // The return value reflects only FastProfile's result; the report hand-off
                        // below does not change it.
                        res = dumpRes
                        if (dumpRes && targetFile.exists()) {
                            // The module is looked up through SpearLocator first, then through the
                            // SpearCollector provider. In debug builds a missing provider throws,
                            // and the outer catch turns that into a logged false. In release
                            // builds a missing or failing provider leaves module null and
                            // reporting is skipped.
                            var module: FrameGraphModuleApi? = null
                            try {
                                module = SpearLocator.find(FrameGraphModuleApi::class.java)
                            } catch (e: Throwable) {
                            }
                            if (module == null) {
                                module = if (AppContext.isDebug) {
                                    SpearCollector.providers[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                                        ?: throw RuntimeException("get ${FrameGraphModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                                } else {
                                    try {
                                        SpearCollector.providers[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                                    } catch (_: Throwable) {
                                        null
                                    }
                                }
                            }
                            (module as? FrameGraphModuleApi)?.reportFrameGraphData(targetFile, ReportScene.RUNTIME.value, ts ?: "NoId")
                        }
                    } catch (e: Throwable) {
                        // Any failure in config, dump or lookup is captured here instead of being
                        // rethrown, so the caller only ever sees a Boolean.
                        throwable = e
                    } finally {
                        // On success the lock is released here; on failure release is deferred to
                        // the finally after logging, so each path unlocks once.
                        if (throwable == null) {
                            FrameGraphManager.getLock()?.unlock()
                        }
                    }
                    if (throwable != null) {
                        try {
                            LLog.error(
                                "FrameGraphManager",
                                "dumpFrameGraph, err: ${throwable.message}"
                            )
                            // The throwable is passed to ThreadUtils.handleException, and the
                            // method reports false even if the dump itself had succeeded.
                            ThreadUtils.handleException(throwable)
                            return false
                        } finally {
                            FrameGraphManager.getLock()?.unlock()
                        }
                    }
                    return res
                }
                else -> {
                }
            }
        } else {
            // On a sample miss the rate is recorded with markSampleMiss; for example, a missing
            // config is recorded as rate 0.
            LLog.debug(TAG, "dumpFrameGraph, type: $type not hit sample rate")
            try {
                val event = ReportTracker.obtain(
                    System.currentTimeMillis().toString(),
                    ReportEventType.FRAME_GRAPH,
                    ts ?: "NoId",
                )
                try {
                    event.markSampleMiss(sampleRate)
                } catch (e: Throwable) {
                    LLog.printStackTrace("CrashEventReporter", e)
                }
            } catch (_: Throwable) {
            }
        }
        // Reached after a sample miss, and for any type that passes sampling but is not one of the
        // four handled above.
        return false
    }

    /**
     * dump calls this on whichever module instance the lookup found, and the file, scene and event
     * id go unchanged to PortalModule.reportData.
     */
    override fun reportFrameGraphData(file: File?, scene: String, eventUUID: String) {
        super.reportData(file, scene, eventUUID)
    }

    /**
     * The free-space string is passed unchanged to PortalModule's suspend upload of already cached
     * files.
     */
    override suspend fun reportExistsData(freeSpaceSize: String) {
        super.reportAllExistsData(freeSpaceSize)
    }

    /**
     * Each call resolves the "frame_graph" cache directory with the default strategy and creates
     * it on disk if absent.
     */
    override fun fileCacheDir(): FileCacheDir {
        return FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault()).also {
            ensureDir(it.dir())
        }
    }

    /**
     * Uploads go through the shared HttpReporter object.
     */
    override fun reporter(): Reporter {
        return HttpReporter
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): Reporter? {
        // No extra file pick up
        return null
    }

    /**
     * Upload callbacks key tracker events by file path and event UUID; tracker errors are only
     * logged, never propagated to the uploader.
     */
    override fun onReportFileResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.FRAME_GRAPH, eventUUID)
                .markFileResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.printStackTrace(TAG, e)
        }
    }

    /**
     * Same keying as the file result, but it records the extra-data outcome; createExtraInfo
     * returns null, so this module adds no extra data of its own.
     */
    override fun onReportExtraDataResult(
        filePath: String,
        status: ReportStatus,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.FRAME_GRAPH, eventUUID)
                .markExtraDataResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.printStackTrace(TAG, e)
        }
    }

    /**
     * Marks the tracker event for this file as prepared before upload, logging instead of throwing
     * on failure.
     */
    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            ReportTracker.obtain(filePath, ReportEventType.FRAME_GRAPH, eventUUID).markPrepared()
        } catch (e: Throwable) {
            LLog.printStackTrace(TAG, e)
        }
    }

    /**
     * Builds a new factory on every call, using the shared task executor and whatever frame graph
     * config CcmsConfig holds at that moment, which may be null.
     */
    override fun taskFactory(): TaskFactory {
        return FrameGraphTaskFactory(
            ThreadKitConfig.taskExecutor,
            CcmsConfig.frameGraphConfig()
        )
    }

    override fun createExtraInfo(): ReportableData? {
        return null
    }

    /**
     * Each JSON string is wrapped in a FrameGraphInfo as the reportable payload.
     */
    override fun createInfo(json: String): ReportableData {
        return FrameGraphInfo(json)
    }

    override fun cacheDir(): FileCacheDir = fileMgr

    override fun fileLock(): Lock = fileLock

    companion object {
        private const val TAG = "FRAME_GRAPH_Module"

        private const val FILE_DIR = "frame_graph"
    }
}
