/*
 * Holds the process's Luban state in one object. initOnAttach stores the application, sets Luban's
 * context and registers the APM modules; after that, the launch callbacks record phase times in
 * launchMarks and pass them on to the launch2 and focus window modules. onCreateEnd installs the
 * registered modules. launch2Api stays null until initOnAttach has run, so launch callbacks made
 * before it reach no launch2 module. Custom data lives in one concurrent map, shared by callers
 * that add keys, by setFeedbackId, and by Reporter, which logs a caught error with the map and
 * hands a copy to the non-fatal module.
 */
package com.dalveren.app.apm

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.module.launch2.business.Launch2Module
import com.dalveren.luban.api.memory.MemoryModuleApi
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.applicationexit.business.ApplicationExitModule
import com.dalveren.luban.module.block.business.BlockModule
import com.dalveren.luban.module.cpu.business.CpuModule
import com.dalveren.luban.module.dreerror.business.DreErrorModule
import com.dalveren.luban.module.focuswindow.business.FocusWindowModule
import com.dalveren.luban.module.io.business.IOModule
import com.dalveren.luban.module.javacrash.business.JavaCrashModule
import com.dalveren.luban.module.launch.business.LaunchModule
import com.dalveren.luban.module.NetworkModule
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.memory.business.MemoryModule
import com.dalveren.luban.module.nonfatal.business.NonFatalModule
import com.dalveren.luban.module.looper.business.LooperModule
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.module.anr.business.AnrModule
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.module.nativeleak.business.NativeLeakModule
import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.module.pageexit.business.PageExitModule
import com.dalveren.luban.module.pageloading.business.PageLoadingModule
import com.dalveren.luban.module.rncrash.business.RnCrashModule
import com.dalveren.luban.module.rncrash2.business.RnCrash2Module
import com.dalveren.luban.module.nativecrash.business.NativeCrashModule
import com.dalveren.luban.module.rnblock.business.RNBlockModule
import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.module.rnlag.business.RNLagModule
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.module.framegraph.business.FrameGraphModule
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.module.lcp.business.LcpModule
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.module.aptlog.AptLogModule
import com.dalveren.luban.api.power.PowerModuleApi
import com.dalveren.luban.module.power.business.PowerModule
import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.module.koom.business.KoomModule
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphModule
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.module.fullload.business.FullLoadModule
import java.util.concurrent.ConcurrentHashMap

/**
 * The application's door to Luban (APM): launch phase marks, which it hands on to the launch2
 * module when one is registered, error reports and custom data attached to reports.
 */
object LubanMgr {
    /**
     * Tag of the error lines that Reporter writes to Luban's log.
     */
    private const val TAG = "LubanMgr"

    /** Set when the launch2 module is registered; null until then. */
    @JvmField
    @Volatile
    var launch2Module: Launch2ModuleApi? = null

    /**
     * Concurrent because keys can be added from any thread while a report reads the map.
     * customData() hands out this same map, not a copy.
     */
    private val customData = ConcurrentHashMap<String, String>()
    private val reporter = Reporter()

    /**
     * Maps a phase name to its time in milliseconds; a phase recorded twice keeps only its latest
     * time.
     */
    @JvmField
    val launchMarks = ConcurrentHashMap<String, Long>()

    @Volatile
    private var application: Application? = null

    /**
     * Empty until setFeedbackId, the only place that changes it, which also writes the same id
     * into the custom data.
     */
    @Volatile
    var feedbackId: String = ""
        private set

    @JvmStatic
    fun initOnAttach(application: Application) {
        this.application = application
        // Set before registerModules, so AppContext already holds the application while the
        // modules are constructed.
        AppContext.context = application
        // Taken with SystemClock.uptimeMillis, the time since boot not counting deep sleep, the
        // same clock the attachEnd and createEnd marks use.
        launchMarks["initOnAttach"] = SystemClock.uptimeMillis()
        // Registration also sets launch2Module; any launch callback made before this line finds
        // launch2Api returning null.
        registerModules()
    }

    /** The APM modules, each under its API; ModuleManager installs them when the application is created. */
    private fun registerModules() {
        ModuleManager.register(ApplicationExitModuleApi::class.java, ApplicationExitModule())
        ModuleManager.register(JavaCrashModuleApi::class.java, JavaCrashModule())
        ModuleManager.register(NonFatalModuleApi::class.java, NonFatalModule())
        ModuleManager.register(RnCrashModuleApi::class.java, RnCrashModule())
        ModuleManager.register(RnCrash2ModuleApi::class.java, RnCrash2Module())
        ModuleManager.register(NativeCrashModuleApi::class.java, NativeCrashModule())
        ModuleManager.register(DreErrorModuleApi::class.java, DreErrorModule())
        ModuleManager.register(BlockModuleApi::class.java, BlockModule())
        ModuleManager.register(PageExitModuleApi::class.java, PageExitModule())
        ModuleManager.register(NetworkModuleApi::class.java, NetworkModule())
        ModuleManager.register(LaunchModuleApi::class.java, LaunchModule())
        ModuleManager.register(PageLoadingModuleApi::class.java, PageLoadingModule())
        ModuleManager.register(CpuModuleApi::class.java, CpuModule())
        ModuleManager.register(FocusWindowModuleApi::class.java, FocusWindowModule())
        ModuleManager.register(MemoryModuleApi::class.java, MemoryModule())
        ModuleManager.register(RNBlockModuleApi::class.java, RNBlockModule())
        ModuleManager.register(RNLagModuleApi::class.java, RNLagModule())
        ModuleManager.register(IOModuleApi::class.java, IOModule())
        ModuleManager.register(LooperModuleApi::class.java, LooperModule())
        ModuleManager.register(AnrModuleApi::class.java, AnrModule())
        ModuleManager.register(NativeLeakModuleApi::class.java, NativeLeakModule())
        ModuleManager.register(FrameGraphModuleApi::class.java, FrameGraphModule())
        ModuleManager.register(LcpModuleApi::class.java, LcpModule())
        ModuleManager.register(AptLogModuleApi::class.java, AptLogModule())
        ModuleManager.register(PowerModuleApi::class.java, PowerModule())
        ModuleManager.register(KoomModuleApi::class.java, KoomModule())
        ModuleManager.register(JSFrameGraphModuleApi::class.java, JSFrameGraphModule())
        ModuleManager.register(FullLoadModuleApi::class.java, FullLoadModule())
        // Registered last and also kept in launch2Module, so the launch callbacks reach it
        // directly instead of looking it up in ModuleManager.
        launch2Module = Launch2Module().also { ModuleManager.register(Launch2ModuleApi::class.java, it) }
    }

    @JvmStatic
    fun onAttachStart(base: Context, application: Application, attachTime: Long, processStartTime: Long) {
        // These two times come from the caller rather than from this object's clock. They share
        // the other marks' time base only if the caller also measured them in uptime.
        launchMarks["attachStart"] = attachTime
        launchMarks["processStart"] = processStartTime
        // The launch2 module takes the process start time before the attach time, the reverse of
        // this method's parameter order.
        launch2Api()?.onAppAttachStart(base, processStartTime, attachTime)
        // getModule gives null when the focus window module is not registered, and the call is
        // then skipped.
        ModuleManager.getModule(FocusWindowModuleApi::class.java)?.onAppAttachStart(application, attachTime)
    }

    @JvmStatic
    fun onAttachEnd(base: Context, application: Application) {
        launchMarks["attachEnd"] = SystemClock.uptimeMillis()
        launch2Api()?.onAppAttachEnd(base)
    }

    @JvmStatic
    fun onCreateEnd(application: Application) {
        launchMarks["createEnd"] = SystemClock.uptimeMillis()
        launch2Api()?.onAppOnCreateEnd(application)
        // Runs after the createEnd mark is taken and launch2 is told, so the time spent installing
        // the modules falls outside that mark.
        ModuleManager.install()
    }

    /**
     * Null until registerModules has run from initOnAttach.
     */
    @JvmStatic
    fun launch2Api(): Launch2ModuleApi? = launch2Module

    @JvmStatic
    fun reporter(): Reporter = reporter

    /**
     * The live map: entries put here appear in every later report and in CustomEventApi's log
     * lines.
     */
    @JvmStatic
    fun customData(): MutableMap<String, String> = customData

    @JvmStatic
    fun setFeedbackId(id: String) {
        // The field and the feedback_id entry are set together, so reports made after this carry
        // the id.
        feedbackId = id
        customData["feedback_id"] = id
    }

    /**
     * Reports caught errors with the custom data of the moment, through the non-fatal module.
     */
    class Reporter {
        fun report(t: Throwable) {
            // A null message makes the log line start with "report" and passes null on to the
            // non-fatal module.
            report(t, null)
        }

        fun report(t: Throwable, message: String?) {
            // With the message "apm" that ApmLogger passes, the line reads "apm", then the map's
            // entries in braces, then the stack trace.
            LLog.e(TAG, "${message ?: "report"} $customData", t)
            // A HashMap copy is sent so that entries changed later do not alter this report. If
            // the non-fatal module is not registered, the error is only logged.
            ModuleManager.getModule(NonFatalModuleApi::class.java)
                ?.report(t, NonFatalModuleApi.ReportLevel.DEFAULT, HashMap(customData), message)
        }
    }
}
