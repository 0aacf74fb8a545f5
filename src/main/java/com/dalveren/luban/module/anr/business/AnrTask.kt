/*
 * Sets up the ANR task in a fixed order: config values first, then the handler thread, registering
 * this task with AnrCommon, and finding the module. After that come the reports left from earlier
 * runs, the native monitor, any pending native event, and the base-info observer. reportJvmAnr
 * turns a payload into a PortalInfo, writes it as a file named by the event id, and passes that
 * file to the module.
 */
package com.dalveren.luban.module.anr.business

import android.os.HandlerThread
import android.os.Looper
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.PortalUtils
import com.dalveren.luban.module.task.Task
import com.google.gson.Gson
import java.io.File
import java.util.UUID

/**
 * The ANR task: it takes the ANR settings of the config, reports the ANRs an earlier run left, and
 * installs the native ANR monitor (signal handler), which calls back [AnrCommon.onAnrDetected] and
 * [AnrCommon.onAnrDumpTrace]; each ANR is written as a JSON report into the ANR cache and sent.
 * Without the native library the monitor is not installed and only left reports are sent.
 */
internal class AnrTask(private val config: CcmsConfig.AnrConfig) : Task("ANR") {
    /**
     * Created and started by run; only this class can set it.
     */
    var handlerThread: HandlerThread? = null
        private set

    /**
     * If no ANR module is found, run stops after registering with AnrCommon: the thread is started
     * and the config applied, but nothing is reported, the monitor is not installed and no
     * observer is registered.
     */
    override suspend fun run() {
        applyConfig(CcmsApmConfig.bugsnagMonitor)
        handlerThread = HandlerThread("luban-anr").apply { start() }
        AnrCommon.setAnrTask(this)
        val module = SpearLocator.find(AnrModuleApi::class.java) ?: return
        module.prepareReport()
        module.convertHistoricalExtraData(module.cacheDir().dir())
        module.reportExistsData("")
        installNativeMonitor(module)
        AnrCommon.tryReportNativeEvent()
        AnrCommon.registerBaseInfoChangeObserver()
    }

    /**
     * Boolean switches are copied as given. The four numeric thresholds are copied only when
     * positive, so a zero or negative value keeps AnrCommon's current setting. Log tags are added
     * rather than replaced, so calling this again keeps earlier tags.
     */
    private fun applyConfig(monitor: CcmsApmConfig.BugsnagMonitor) {
        AnrCommon.versionSampleList = monitor.anrVersionSampleList
        AnrCommon.disableAnrDumpMainStackTrace = monitor.disableAnrDumpMainStackTrace
        AnrCommon.notReportUnrealAnr = monitor.notReportUnrealAnr
        AnrCommon.shortMessageInChildThread = monitor.shortMessageInChildThread
        AnrCommon.closeShortMessage = monitor.closeShortMessage
        AnrCommon.anrGoogleCall = monitor.anrGoogleCall
        if (monitor.mainThreadBlockFgThreshold > 0) AnrCommon.mainThreadBlockFgThreshold = monitor.mainThreadBlockFgThreshold
        if (monitor.mainThreadBlockBgThreshold > 0) AnrCommon.mainThreadBlockBgThreshold = monitor.mainThreadBlockBgThreshold
        if (monitor.getTimeOfErrorStart > 0) AnrCommon.getTimeOfErrorStart = monitor.getTimeOfErrorStart
        if (monitor.anrLogDuration > 0) AnrCommon.logDuration = monitor.anrLogDuration
        AnrCommon.logSpecialTag.addAll(monitor.anrLogTags)
    }

    /**
     * Any Throwable, such as the error from a missing library, is logged and swallowed, so run
     * still goes on to tryReportNativeEvent and the observer. Logs and signal files go in
     * subfolders of the cache, and reports sit at its top.
     */
    private fun installNativeMonitor(module: AnrModuleApi) {
        try {
            System.loadLibrary(LIBRARY)
            val cache = module.cacheDir().dirPath()
            val installed = AnrCommon.installAnrMonitor(
                anrCheckInterval = 1000, spearPortalAppId = "", spearPortalAppKey = "", isDebug = AppContext.isDebug,
                enableNativeAndroidPortal = true, disableAnrSig = false, useLog = true, isRegisterSignalHook = true,
                logDir = "$cache/log", anrDir = cache, signalHookDir = "$cache/signal"
            )
            LLog.i(TAG, "native anr monitor installed: $installed")
        } catch (t: Throwable) {
            LLog.e(TAG, "native anr monitor not available: ${t.message}")
        }
    }

    /**
     * Writes the ANR's report (the native payload when it gives one, else a new one) with its threads
     * and the main thread's stack, and sends it; false when it was not sent in time or is no real ANR.
     */
    fun reportJvmAnr(
        threads: List<PortalInfo.StacktraceElement>?,
        payload: String?,
        nativePortalPayload: String?,
        isGhostAnr: Boolean,
        sysStack: String?
    ): Boolean {
        val module = SpearLocator.find(AnrModuleApi::class.java) ?: return false
        val gson = Gson()
        // The native payload wins over the plain one. If both are null, parsing fails, or the
        // result is null, a fresh PortalInfo is used.
        val info = runCatching { gson.fromJson(nativePortalPayload ?: payload, PortalInfo::class.java) }.getOrNull() ?: PortalInfo()
        // Threads passed in replace the parsed ones. If none remain, a single main-thread entry is
        // made with only its name, main flag and current block state.
        if (threads != null) info.threads = threads
        if (info.threads.isNullOrEmpty()) info.threads = listOf(PortalInfo.StacktraceElement().apply {
            threadName = Looper.getMainLooper().thread.name
            isMain = true
            blockState = AnrCommon.isMainThreadBlocked.value
        })
        // This check runs only when notReportUnrealAnr is on, and a skipped ANR writes no file.
        if (AnrCommon.notReportUnrealAnr && !AnrCommon.isRealAnr(info, isGhostAnr)) {
            LLog.i(TAG, "not a real anr, skip")
            return false
        }
        // The first event's id is reused when the payload has one, so the file name and report id
        // match it. Otherwise a random id is made and given to the new event below.
        val uuid = info.events?.firstOrNull()?.eventId ?: UUID.randomUUID().toString()
        if (info.events.isNullOrEmpty()) {
            // The main stack is dumped only when a new event is built and short messages are not
            // closed; if mainThreadStackTrace is null, the event's stacktrace stays null.
            if (!AnrCommon.closeShortMessage) AnrCommon.dumpMainStackTrace()
            info.events = listOf(PortalInfo.Event().apply {
                eventId = uuid
                eventType = "anr"
                timestamp = if (AnrCommon.lastAnrCurrentTime > 0) AnrCommon.lastAnrCurrentTime else System.currentTimeMillis()
                thread = Looper.getMainLooper().thread.name
                message = sysStack
                stacktrace = AnrCommon.mainThreadStackTrace?.map { it.toString() }
                extra = PortalUtils.extra(ReportScene.RUNTIME.value, mapOf("ghost" to isGhostAnr.toString()))
            })
        }
        if (info.deviceInfo == null) info.deviceInfo = PortalUtils.deviceInfo()
        info.initDefaults()
        // Any file with the same id is overwritten, and the file is written before reportAnrData
        // is called.
        val file = File(module.cacheDir().dir(), "$uuid.json")
        file.writeText(gson.toJson(info))
        return module.reportAnrData(file, ReportScene.RUNTIME.value, uuid)
    }

    private companion object {
        const val TAG = "ANR_Task"
        const val LIBRARY = "luban-anr"
    }
}
