package com.dalveren.sz.szthreadkit

import android.os.Handler
import android.os.Looper
import com.dalveren.br.R
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The threads that Luban's tasks run on and the switches of its modules. [decode] stands for the
 * decoder of the code's hidden strings: it decodes nothing and hands each string back as it came.
 */
object ThreadKitConfig {
    @JvmStatic
    val executor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-task") } }

    /** Java crashes are collected and reported. */
    @JvmStatic
    var javaCrashEnabled: Boolean = true

    /** Crash files of the older layout are converted before reporting. */
    @JvmStatic
    var javaCrashConvertHistory: Boolean = false

    /** A crash's extra data (its log) is uploaded after it. */
    @JvmStatic
    var javaCrashReportExtraData: Boolean = false

    /** React Native crashes are reported. */
    @JvmStatic
    var rnCrashEnabled: Boolean = true

    /** Native crashes are reported, with their extra data (the log) when enableExtraReport is on. */
    @JvmStatic
    var enableNativeCrash: Boolean = true

    @JvmStatic
    var enableExtraReport: Boolean = false

    /** Native crash files of the older layout are converted before reporting. */
    @JvmStatic
    var enableConvertHistory: Boolean = false

    /** The binder call monitor is switched on in its native library. */
    @JvmStatic
    var enabled: Boolean = true

    /** React Native crashes of the newer layout (rn_crash2) are reported. */
    @JvmStatic
    var rnCrash2Enabled: Boolean = true

    /** The thread that page exit reports are built on. */
    @JvmStatic
    val pageExitExecutor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-page-exit") } }

    /** The thread that launch reports are sent from. */
    @JvmStatic
    val launchThread: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-launch") } }

    /** The thread that launch2 reports are sent from. */
    @JvmStatic
    val launch2Thread: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-launch2") } }

    /** ANRs are watched (native monitor) and reported, with their extra data (logs, traces). */
    @JvmStatic
    var anrEnabled: Boolean = true

    @JvmStatic
    var anrExtraDataEnabled: Boolean = true

    /** Traces may be dumped on demand (AnrModuleApi.dumpAnrTrace). */
    @JvmStatic
    var dumpTraceEnabled: Boolean = true

    /** The native monitor parses the traces itself and writes its events and base info. */
    @JvmStatic
    var anrParseTraceInNative: Boolean = false

    @JvmStatic
    var anrUpdateBaseInfo: Boolean = false

    /** The looper monitor (native input lag hook, message queue dumps at ANRs) runs. */
    @JvmStatic
    var looperMonitorOn: Boolean = true

    /** Native looper monitor switches: input event pipe, clearing the dalvik cache, the ANR signal catcher. */
    @JvmStatic
    var startEventPipe: Boolean = false

    @JvmStatic
    var clearDalvikCache: Boolean = false

    @JvmStatic
    var anrSignalCatcher: Boolean = false

    @JvmStatic
    var cpuTrackerEnabled: Boolean = true

    /** Main-thread blocks are watched and reported. */
    @JvmStatic
    var blockEnabled: Boolean = true

    /** React Native pages' frame rate and lag are measured and reported. */
    @JvmStatic
    fun getRnLagEnabled(): Boolean = true

    /** Blocks of the React Native JS thread are watched and reported. */
    @JvmStatic
    var rnBlockEnabled: Boolean = true

    /** The React Native JS thread's frame graphs are taken and reported. */
    @JvmStatic
    var jsFrameGraphEnabled: Boolean = true

    /** Luban's page monitors (full load) follow the pages' events. */
    @JvmStatic
    var lubanEnabled: Boolean = true

    /** Blocks of input events and idle handlers are reported. */
    @JvmStatic
    var blockReportInput: Boolean = true

    /** The threads of the DRE error module's tasks, one per error type. */
    @JvmStatic
    val ERROR_TASK_THREAD: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-dre-error") } }

    @JvmStatic
    val NONFATAL_TASK_THREAD: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-dre-nonfatal") } }

    @JvmStatic
    val CRITICAL_NONFATAL_TASK_THREAD: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-dre-critical") } }

    /** The thread that the frame graph task reports on. */
    @JvmStatic
    val taskExecutor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-frame-graph") } }

    /** Pages' largest contentful paint is measured and reported. */
    @JvmStatic
    var lcpEnabled: Boolean = true

    /** The page helper that finds the showing page from the fragment page tracking instead of the activity. */
    @JvmStatic
    var useFragmentPageHelper: Boolean = false

    @JvmStatic
    fun decode(encoded: String): String = encoded

    /** Caught (non-fatal) exceptions are reported. */
    @JvmStatic
    var reportEnabled: Boolean = true

    /** Critical non-fatal reports follow one draw per session instead of one per report. */
    @JvmStatic
    var sessionSampleEnabled: Boolean = false

    /** OkHttp requests are recorded and reported by the network module. */
    @JvmStatic
    var okHttpEnabled: Boolean = true

    /** TCP records are reported by the network module. */
    @JvmStatic
    var tcpEnabled: Boolean = true

    /** The process's CPU usage is measured while the app is in the foreground and reported. */
    @JvmStatic
    var cpuEnabled: Boolean = true

    /** The thread that focus window reports are built on. */
    @JvmStatic
    val FOCUS_WINDOW_THREAD: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-focus-window") } }

    /** The threads that page memory and the React Native heap are sampled and reported on. */
    @JvmStatic
    val MEMORY_BIZ: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor { Thread(it, "luban-memory") } }

    @JvmStatic
    val HERMES_BIZ: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor { Thread(it, "luban-hermes") } }

    /** The thread that page loading records are built and sent on. */
    @JvmStatic
    val pageLoadingExecutor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-page-loading") } }

    /** Page loading looks at the pages on the main thread, where they are drawn. */
    @JvmStatic
    val pageLoadingScheduler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** The debug window shows the modules' buttons. */
    @JvmStatic
    var debugWindowEnabled: Boolean = false

    /** Logs are uploaded for the APM's reports; pulled tasks and failed uploads are polled. */
    @JvmStatic
    var apmUploadLog: Boolean = true

    @JvmStatic
    var pollPullLogConfig: Boolean = false

    @JvmStatic
    var pollRetryLogTask: Boolean = false

    /** The IO monitor watches the app's file writes and reports them. */
    @JvmStatic
    @set:JvmName("setIsEnabled")
    var isEnabled: Boolean = true

    /** The koom monitor (Java heap dumps at leaks, at the heap ceiling and at memory events) runs. */
    @JvmStatic
    var koomEnabled: Boolean = true

    /** The attributes of the half product page's rounded container, in the indices it reads. */
    @JvmField
    val cornersFrameLayoutAttrs: IntArray = R.styleable.CornersFrameLayout
}
