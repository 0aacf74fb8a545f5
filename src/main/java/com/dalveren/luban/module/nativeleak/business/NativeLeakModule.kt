/*
 * Connects native-memory monitoring to the app. init runs once, and each step depends on the one
 * before it: store the three flags and the config, clear old files, build timestamped issue and
 * log paths, and configure NativeMemoryMonitor. It then creates SceneMonitor and LogMonitor
 * according to the flags, starts the native monitor, and finally registers lifecycle, foreground
 * and page listeners on the main thread. After that, every public call and callback is checked
 * against enableMonitor. Calls that pass are forwarded to SceneMonitor or NativeMemoryMonitor, and
 * exceptions in the callbacks are reported instead of thrown.
 */
package com.dalveren.luban.module.nativeleak.business

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import com.dalveren.luban.api.nativeleak.MetricInfo
import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.foreground.ForegroundManager
import com.dalveren.luban.common.lifecircle.ActivityLifecycleListener
import com.dalveren.luban.common.lifecircle.LifecycleRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageSwitchListener
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.common.utils.page.PreloadTask
import com.dalveren.luban.common.utils.thread.MainThreadHandler
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.nativeleak.upload.NativeLeakFileManager
import com.dalveren.luban.module.nativeleak.upload.NativeLeakUploadManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.ExceptionReporter
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.upload.UploadConfig
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class NativeLeakModule : LubanModule, NativeLeakModuleApi, ForegroundListener, ActivityLifecycleListener, PageSwitchListener {
    companion object {
        private const val TAG = "native-monitor"

        /**
         * Tag type strings for addTag. Within this class only CUSTOM_TAG is passed, from
         * addCustomTag.
         */
        const val SCENE_BEGIN = "SCENE_BEGIN"
        const val SCENE_END = "SCENE_END"
        const val CUSTOM_TAG = "CUSTOM_TAG"
        const val ACTIVITY_LIFECYCLE = "ACTIVITY_LIFECYCLE"
    }

    /**
     * Assigned only in init, and read only after that assignment inside initMonitor.
     */
    private lateinit var config: CcmsConfig.NativeLeakConfig

    /**
     * Both monitors stay null until init and remain null when their flags are off, so callers go
     * through ?.
     */
    private var sceneMonitor: SceneMonitor? = null
    private var logMonitor: LogMonitor? = null

    /**
     * compareAndSet lets exactly one init call run its body, and any later call does nothing.
     */
    private val isInited = AtomicBoolean(false)

    /**
     * Written only in init. Until then all three are false, so enableMonitor is false and every
     * gated method returns early.
     */
    private var enableLog = false
    private var enableMetric = false
    private var enableDumpIssue = false

    override fun taskFactory(): TaskFactory {
        return NativeLeakTaskFactory(ThreadKitConfig.isEnabled, CcmsConfig.getNativeLeakConfig())
    }

    override fun init(enableMetric: Boolean, enableDumpIssue: Boolean, enableLog: Boolean, config: CcmsConfig.NativeLeakConfig) {
        // The flag flips before the body runs, so an init that fails partway cannot be retried.
        if (isInited.compareAndSet(false, true)) {
            LLog.d(TAG, "NativeLeakTask startMonitor")
            this.enableMetric = enableMetric
            this.enableDumpIssue = enableDumpIssue
            this.enableLog = enableLog
            this.config = config
            // File clearing runs before any new path is built. Its failures are logged and
            // reported but do not stop init.
            clearFiles()
            // A path is an empty string when its feature is off or building it threw. The !! means
            // AppContext.context must already be set.
            val issueFilePath = if (enableDumpIssue) generateIssueFilePath(AppContext.context!!) else
                ""
            val logFilePath = if (enableLog) generateLogFilePath(AppContext.context!!) else ""
            // Must come before startMonitor, because NativeMemoryMonitor.start reads the config
            // stored here.
            NativeMemoryMonitor.init(enableMetric, enableDumpIssue, enableLog, config, logFilePath)
            initMonitor(issueFilePath, logFilePath)
            startMonitor()
            registerLifeCycle()
            LLog.d(TAG, "NativeLeakTask startMonitor end")
        }
    }

    private fun clearFiles() {
        try {
            NativeLeakFileManager.clearFiles();
        } catch (e: Throwable) {
            LLog.e(TAG, "NativeLeakTask clearFiles exception", e)
            ExceptionReporter.report(e)
        }
    }

    private fun generateIssueFilePath(context: Context): String {
        //生成日志文件和泄漏文件的地方
        try {
            // The name comes from the current time in milliseconds, so a clock value of 1234 gives
            // rootDir/issue_1234.txt.
            val dir = "issue_${Date().time}.txt"
            val rootDir = NativeLeakFileManager.storage.rootDir
            return File(rootDir, dir).absolutePath
        } catch (e: Exception) {
            return ""
        }
    }

    private fun generateLogFilePath(context: Context): String {
        //生成日志文件和泄漏文件的地方
        return try {
            val dir = "log_${Date().time}.txt"
            val rootDir = NativeLeakFileManager.storage.rootDir
            File(rootDir, dir).absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    private fun initMonitor(issueFilePath: String, logFilePath: String) {
        // Uses the same condition as enableMonitor, so sceneMonitor exists exactly when the gated
        // callbacks can reach it.
        if (enableMetric || enableDumpIssue || enableLog) {
            val mSceneMonitor = SceneMonitor()
            this.sceneMonitor = mSceneMonitor
            mSceneMonitor.enableMetric = enableMetric

            // Either list is null when metricConfig is absent.
            mSceneMonitor.sceneList = this.config.metricConfig?.sceneList
            mSceneMonitor.pageList = this.config.metricConfig?.pageList
            mSceneMonitor.nativeLeakModule = this
        }

        if (enableDumpIssue || enableLog) {
            this.logMonitor = LogMonitor()
            val mLogMonitor = this.logMonitor!!
            mLogMonitor.issueFilePath = issueFilePath
            mLogMonitor.logFilePath = logFilePath
            // Each pssConfig field falls back separately when pssConfig or that field is null:
            // 15000 ms interval, 500, 85 and 50000.
            mLogMonitor.intervalInMillis = this.config.pssConfig?.intervalInMillis ?: 15 * 1000L
            mLogMonitor.maxNativePss = this.config.pssConfig?.maxNativePss ?: 500
            mLogMonitor.threshold = this.config.pssConfig?.threshold ?: 85
            mLogMonitor.maxCount = this.config.pssConfig?.maxCount ?: 50000

            // The same uploadObserver is added as an upload observer and, below, its receiver is
            // registered for connectivity-change broadcasts.
            NativeLeakUploadManager.observable.observers.add(mLogMonitor.uploadObserver)
            var uploadConfig = UploadConfig()
            // The default UploadConfig is used unless remote uploadConfig exists, in which case
            // its four fields are copied. The type is set in both cases.
            if (this.config.uploadConfig != null) {
                uploadConfig = UploadConfig(this.config.uploadConfig!!.enabled, this.config.uploadConfig!!.delayMillis, this.config.uploadConfig!!.intervalMillis, this.config.uploadConfig!!.sizeLimit)
            }
            uploadConfig.type = NativeLeakUploadManager.uploadType
            NativeLeakUploadManager.uploader.updateConfig(uploadConfig)
            AppContext.context?.registerReceiver(mLogMonitor.uploadObserver.receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            NativeLeakUploadManager.start()

            // PSS polling runs on the worker dispatcher only for a positive interval. For example,
            // an interval of 0 only logs an error, and no polling starts.
            if (mLogMonitor.intervalInMillis > 0) {
                LubanScope
                    .launch(context = LubanDispatchers.worker) {
                        mLogMonitor.monitorNativePss()
                    }
            } else {
                LLog.e(TAG, "native pss internal or pss size limit invalid,intervalInMillis:${mLogMonitor.intervalInMillis},maxNativePss:${mLogMonitor.maxNativePss}")
            }
        }
    }

    override fun startMonitor() {
        if (!enableMonitor()) return
        NativeMemoryMonitor.start()
    }

    override fun stopMonitor() {
        if (!enableMonitor()) return
        NativeMemoryMonitor.stop()
    }

    override fun getMetrics(): Array<MetricInfo> {
        if (!enableMonitor()) return emptyArray()
        return NativeMemoryMonitor.getMetrics()
    }

    /**
     * Requires log or issue dumping. With only metrics enabled, custom tags are dropped.
     */
    override fun addCustomTag(tag: String) {
        if (enableLog || enableDumpIssue) {
            addTag(CUSTOM_TAG, tag)
        }
    }

    override fun beginScene(scene: String) {
        if (!enableMonitor()) return
        // The scene name is passed as both arguments.
        this.sceneMonitor?.beginScene(scene, scene)
    }

    override fun endScene(scene: String) {
        if (!enableMonitor()) return
        this.sceneMonitor?.endScene(scene)
    }

    private fun registerLifeCycle() {
        // Posted to the main thread, so the listeners attach after init returns, and events before
        // then are not seen.
        MainThreadHandler.post {
            ForegroundManager.register(this)
            LifecycleRegistry.register(this)
            PreloadTask.addListener(this)
        }
    }

    override fun onForeground(currentActivityName: String?) {
        if (!enableMonitor()) return
        LLog.d(TAG, "on app enter foreground")
        try {
            // Foreground and background open and close one scene named app_foreground.
            sceneMonitor?.beginScene("app_foreground", "app_foreground")
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onBackground(currentActivityName: String?) {
        if (!enableMonitor()) return
        LLog.d(TAG, "on app enter background")
        try {
            sceneMonitor?.endScene("app_foreground")
        } catch (e: Exception) {
            e.message
            ExceptionReporter.report(e)
        }
    }

    override fun onSwitch(context: Context, pageTracking: PageTracking) {
        if (!enableMonitor()) return
        LLog.d(TAG, "onSwitch")
        try {
            sceneMonitor?.onSwitch(context, pageTracking)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!enableMonitor()) return
        LLog.d(TAG, "onActivityCreated：$activity")
        try {
            sceneMonitor?.onActivityCreated(activity, savedInstanceState)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!enableMonitor()) return
        LLog.d(TAG, "onActivityStarted：$activity")
        try {
            sceneMonitor?.onActivityStarted(activity)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (!enableMonitor()) return
        LLog.d(TAG, "onActivityDestroyed：$activity")
        try {
            sceneMonitor?.onActivityDestroyed(activity)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStopped(activity: Activity) {
        if (!enableMonitor()) return
        LLog.d(TAG, "onActivityStopped：$activity")
        try {
            sceneMonitor?.onActivityStopped(activity)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Drops the tag when neither log nor issue dumping is on, or when either string is empty.
     */
    internal fun addTag(type: String, tag: String) {
        if (enableLog || enableDumpIssue) {
            if (type.isNotEmpty() && tag.isNotEmpty()) {
                NativeMemoryMonitor.addTag(type, tag)
            }
        }
    }

    private fun enableMonitor() : Boolean {
        return this.enableMetric || this.enableDumpIssue || this.enableLog
    }

    override fun install() {
        // Only logs. Monitoring starts in init, not here.
        if (!ThreadKitConfig.isEnabled) {
            return
        }
        LLog.d(TAG, "NativeLeakModule install")
    }

    override fun taskFactories(): List<TaskFactory>? {
        return null
    }
}
