/*
 * Runs one JS bundle inside a JavaScript context and drives its load, page render and teardown.
 * The constructor gets or creates a JSCContext, builds the native view bundle context and an
 * exception callback, and wires up the instant-module manager; it then posts start() to the JS
 * executor. Nearly all JS work goes through executeOnExecutor onto that executor. loadBusinessJs
 * and initForEngine use initedList and bundleLoaded so that each script is evaluated once. The
 * render methods call PageRegistry.render or CodePushRegistry.main and pass the result to the UI
 * thread, and releaseEngine tears everything down inside JSCContextManager.releaseContext.
 */
package com.dalveren.leego.context

import android.app.Activity
import android.content.Context
import android.os.Trace
import android.text.TextUtils
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.impression.dre.listener.ChooseCoverArtViewModel
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.PreloadManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.tracker.DreLinkTracking
import com.dalveren.leego.adapter.tracker.JSErrorTrackerController
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.adapter.tracker.removeDreTrackingDataFromNavPage
import com.dalveren.leego.adapter.tracker.trackExecuteBegin
import com.dalveren.leego.adapter.tracker.trackExecuteFileNotExist
import com.dalveren.leego.adapter.tracker.trackExecuteFileReadOtherException
import com.dalveren.leego.adapter.tracker.trackExecuteJsSourcePathNullOrEmpty
import com.dalveren.leego.adapter.tracker.trackExecuteSuccess
import com.dalveren.leego.adapter.tracker.trackJsException
import com.dalveren.leego.adapter.tracker.trackKeyError
import com.dalveren.leego.adapter.tracker.trackRenderPageRegistryNull
import com.dalveren.leego.adapter.tracker.trackRenderSuccess
import com.dalveren.leego.dre.base.DREPopupCustomEventReport
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.js.core.engine.base.ICallback
import com.dalveren.leego.js.core.engine.jsc.JSCContext
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager
import com.dalveren.leego.js.core.engine.jsc.JSCUtils
import com.dalveren.leego.js.core.engine.jsc.JSCValue
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager
import com.dalveren.leego.js.core.engine.jsc.jni.DREException
import com.dalveren.leego.js.core.engine.jsc.jni.DRERecycler
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.js.core.exception.JSException
import com.dalveren.leego.js.core.instantmodule.CompositeIMManager
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.leego.js.core.instantmodule.WorkletModule
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.js.core.util.HMJsonUtil
import com.dalveren.leego.network.NetInfoManager
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.tools.ThreadUtils
import com.dalveren.leego.utils.ToastUtils
import java.io.File
import java.util.concurrent.Executor

/**
 * The overridden getters below (executor, namespace, context, bundle path, activity) and
 * callJsFunction are what CompositeIMManager uses through its instantModuleContext, which
 * initBlock sets to this engine.
 */
class DREEngine: DRERecycler.RecycleCallback, InstantModuleContext {


    /**
     * 获取包的版本号
     */
    val versionCode: Int
        get() = bundleInfo.versionCode

    fun isModuleCacheEnabled() : Boolean {
        return bundleInfo.enableModuleCache
    }

    val TAG = "DRENative"
    /**
     * Lazy, so it is read from bundleInfo once, on first access; isShareJSContext() returns this
     * cached value, while several calls below read bundleInfo.isShareJSContext() directly.
     */
    private val shareJsContext by lazy {bundleInfo.isShareJSContext()}
    /**
     * Filled from bundleInfo in the constructor; loadBusinessJs treats an empty value as nothing
     * to load and returns false.
     */
    var jsSourcePath: String = ""
    private var recycler: DRERecycler? = null
    /**
     * Moves from Loading (constructor) to Ready (start on the JS executor) to Dirty (once
     * loadBusinessJs has posted the business script).
     */
    var engineStatus: EngineStatus = EngineStatus.EngineStateNone
    var dreContextManager: DREContextManager = DREContextManager()
    /**
     * Memo for isFeatureOn: the first answer for a key, including the false fallback, is kept for
     * the life of the engine.
     */
    private val featureToggleCache = mutableMapOf<String, Boolean>()
    val bundleInfo: DREBundleInfo
    val jsContext: JSCContext
    val viewBundleContext: BaseVVBundleContext
    var impressionListener: ChooseCoverArtViewModel? = null
    var instantModuleManager: InstantModuleManager? = null
    private val exceptionCallback : ExceptionCallback

    private val dreEventHandler: BusinessEventHandler

    var codePushResultListener: CodePushResultListener? = null

    /**
     * Holds script ids and source paths that have already been posted for evaluation; both
     * initForEngine and loadBusinessJs check it. An entry is added when the work is posted, before
     * it runs, so a script that later fails stays listed.
     */
    var initedList: MutableList<String> = mutableListOf()

    /**
     * Set by loadBusinessJs and reset on the UI thread when PageRegistry.render returns no
     * JSCValue. jsSourcePath stays in initedList after a reset, so the next loadBusinessJs takes
     * its early-return branch and does not post the file again.
     */
    private var bundleLoaded = false

    var dreAnimationManager: IDREAnimationManager? = null

    /**
     * Assigned late in the constructor; exceptionCallback reads it each time it runs, so
     * exceptions raised before the assignment are reported with null.
     */
    var jsErrorTrackerController: JSErrorTrackerController? = null

    /**
     * A null executor gets a context from JSCContextManager under the bundle's group name, which
     * may be shared. A given executor gets a new context bound to it.
     */
    @JvmOverloads
    constructor(executor: Executor? = null, bundleInfo: DREBundleInfo) {
        // Must come first: isShareJSContext() in the next statement reads the lazy flag from
        // bundleInfo.
        this.bundleInfo = bundleInfo
        // 根据是否需要创建新的执行器，创建或者获取一个 JSCContext
        jsContext = if (executor == null) {
            JSCContextManager.acquireJSContext(bundleInfo.getJSContextGroupName(), context, isShareJSContext(), isEnableNewHermes, jsEngineType)
        } else {
            JSCContextManager.create(
                executor,
                context, isEnableNewHermes, jsEngineType
            )
        }

        // 初始化一个原生包上下文
        viewBundleContext = RenderDelegate.getRenderFactory().createVVBundleContext(bundleInfo, DynamicRenderingEngineSDK.appContext)


        // Registered per context and bundle in initBlock. For each native-reported JS exception,
        // it reports breadcrumbs and sends them back to JS, adds the bundle's extra info, tracks
        // the error, passes it to the namespace's custom handler, and shows a toast in debug
        // builds.
        exceptionCallback =  ExceptionCallback { e ->
                // 高频事件 预埋 breadcrumbs
                val breadcrumbs = JSErrorTrackerUtils.reportGlobalNativeException(e, jsErrorTrackerController)
                if (breadcrumbs.isNotEmpty()) {
                    // Goes through callJsFunction, so the emit is posted to the JS executor
                    // instead of running inside this callback.
                    callJsFunction("DREEventEmitter",
                        "emit", "getBreadcrumbs", breadcrumbs)
                }

                // The extra info is the lambda set in initBlock; for bundle "foo" at version 12
                // the message becomes the original text, a newline, then "foo:12 <<Bundle>> 12".
                // If no extra info is found, the original exception is used.
                val leegoException =
                    DREException.getExtraInfo(this@DREEngine.getJSContextId(), this@DREEngine.bundleInfo.bundleName)?.let {
                         JSException("${e.message}\n${it.extra}")
                    } ?: e

                if (JSErrorTrackerUtils.isTrackerGafanaEnable()) {
                    trackJsException(leegoException, this@DREEngine.bundleInfo.dreAsset)
                }


                // jsbundle javascript 异常自定义报送
                val exception = DREConfigManager.getException(namespace)
                // namespace resolves through getNamespace to the bundle name, so each bundle can
                // have its own handler.
                if (exception != null) {
                    exception.onException(leegoException)
                }

                DRELogger.isLogEnable

                if (DebugUtil.isDebuggable()) {
                    ToastUtils.showIfDebug(leegoException.message)
                }
            }


        // Registered in start() and unregistered in the release block of onDestroy.
        dreEventHandler = BusinessEventHandler(this)

        engineStatus = EngineStatus.EngineStateLoading
        // Deferred as a lambda because it needs the context id and may have to run on the JS
        // executor. It creates the recycler and a CompositeIMManager that schedules on the JS
        // executor and on the shared instant-module executor. It also links the context's global
        // IM manager and registers the exception callback with its extra-info text.
        val initBlock = {
            recycler = DRERecycler(getJSContextId(), this)
            val manager = CompositeIMManager(
                this.getJSContextId(),
                bundleInfo.isShareJSContext(),
                bundleInfo.bundleName,
                DREScheduler(jsExecutor),
                DREScheduler(JSThreadManager.INSTANT_MODULE_EXECUTOR),
                bundleInfo.instantModuleList
            )
            manager.instantModuleContext = this
            manager.setSharedInstantModuleManager(
                JSCContextManager.getGlobalIMManager(
                    this.jsContext
                )
            )
            instantModuleManager = manager

            DREException.addJSContextExceptionCallback(this.jsContext, bundleInfo.bundleName, exceptionCallback)
            DREException.setExtraInfo(this.getJSContextId(), bundleInfo.bundleName) {
                "${bundleInfo.bundleName}:${bundleInfo.versionCode}" + " <<Bundle>> " + bundleInfo.versionCode
            }
        }
        // jsEngineType is Hermes in the companion, which makes this check true, so initBlock runs
        // inline on the constructing thread before the rest of the setup.
        if (isHermesOrNewHermes) {
            // 注册hermes异常捕获
            initBlock.invoke()
        }
        // 从 bundleInfo 中获取需要加载的 js 文件的资源路径
        jsSourcePath = bundleInfo.jsSourcePath
        // 设置 bitmap 的加载办法
        viewBundleContext.intImageAdapter(DREImageLoaderAdapter(DynamicRenderingEngineSDK.appContext, bundlePath),
            bundleInfo.dreAsset?.imgManifest)
        viewBundleContext.settemplateMD5(bundleInfo.dreAsset?.templateMD5)
        jsErrorTrackerController = JSErrorTrackerController()
        jsErrorTrackerController?.dre_engine_version = bundleInfo.dreAsset?.engineVersion
        jsErrorTrackerController?.dre_bundle_version = bundleInfo.dreAsset?.version
        // Both names take the form "dre/" plus the module name; with a null dreAsset, Kotlin's
        // string template produces "dre/null".
        jsErrorTrackerController?.dre_bundle_name = "dre/${bundleInfo.dreAsset?.moduleName}"
        jsErrorTrackerController?.package_name = "dre/${bundleInfo.dreAsset?.moduleName}"
        jsErrorTrackerController?.dre_build_id = bundleInfo.dreAsset?.dreBuildId

        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
            it.logInfo("DREEngine create ", bundleInfo)
        }



        // Non-Hermes path: initBlock runs on the JS executor while the constructor waits on lock.
        // The notify sits in finally, so the constructor wakes even if initBlock throws. start()
        // then runs on the executor after the notify.
        if (!isHermesOrNewHermes) {
            val lock = Object()
            executeOnExecutor(jsExecutor, {
                try{
                    initBlock.invoke()
                }finally {
                    synchronized(lock) {
                        lock.notify()
                    }
                }
                start()
            })
            synchronized(lock) {
                lock.wait()
            }
        } else {
            // initBlock has already run inline, so only start() is posted and the constructor
            // returns without waiting; engineStatus may still be Loading at that point.
            executeOnExecutor(jsExecutor, {
                start()
            })
        }
    }

    companion object {

        val jsEngineType: JavaScriptRuntime.JsEngineType = JavaScriptRuntime.JsEngineType.Hermes

        // 可用时经 ANR 监控线程投递，否则直接交给执行器
        fun executeOnExecutor(executor : Executor, runnable: Runnable) {
            if (AnrLooperThread.isEnabled() && AnrLooperThread.isRunning()) {
                try {
                    AnrLooperThread.handler.post(AnrExecutionPolicy.AnrPostRunnable(executor, runnable))
                } catch (e: Throwable) {
                    e.message
                    try {
                        if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, executor)) {
                            GlobalExecutors.fallbackExecutor.execute(runnable)
                        } else {
                            executor.execute(runnable)
                        }
                    } catch (t: Throwable) {
                        ApmLogger.instance().report(t)
                    }
                }
            } else {
                try {
                    if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, executor)) {
                        GlobalExecutors.fallbackExecutor.execute(runnable)
                    } else {
                        executor.execute(runnable)
                    }
                } catch (t: Throwable) {
                    ApmLogger.instance().report(t)
                }
            }
        }

        @JvmStatic
        fun loadSo(soName: String): Boolean {
            DREHermesAdapter.hermesAdapter?.let {
                if (it.isEnableNewHermes) {
                    return it.loadSo(soName)
                }
            }
            return false
        }

        @JvmStatic
        val isEnableNewHermes: Boolean get() = DREHermesAdapter.isEnableNewHermes

        /**
         * Values for the from argument: preload and DRE page select tracking branches below. Other
         * values, including the default 0 and FROM_WORKER, skip that file tracking.
         */
        const val FROM_PRELOAD = 1
        const val FROM_DRE_PAGE = 2
        const val FROM_WORKER = 3

    }

    /**
     * Asks JSCContextManager about the actual context, which can differ from the bundle's
     * isShareJSContext flag.
     */
    val isUsingShareJsContext: Boolean get() {
        return JSCContextManager.checkJSContext(jsContext)
    }

    fun setWorkletModuleCallBack(workletModuleCallBack: WorkletModule.WorkletModuleCallBack) {
        instantModuleManager?.setWorkletModuleCallBack(workletModuleCallBack)
    }

    fun getInstantModule(name: String): InstantModule? {
        return instantModuleManager?.getModule(name)
    }

    /**
     * Drops the runnable without notice while instantModuleManager is still null, for example
     * before initBlock has run.
     */
    fun executeOnBridgeExecutor(runnable: Runnable) {
        val executor = instantModuleManager?.instantModuleExecutor ?: return
        executeOnExecutor(executor, runnable)
    }

    fun registerModule(moduleClass: Class<out InstantModule?>, provider: InstantModuleManager.Provider) {
        if (instantModuleManager != null) {
            instantModuleManager!!.registerModule(moduleClass, provider)
        }
    }

    fun releaseEngine() {
        onDestroy()
    }

    fun evaluateJavaScript(script: String?, script_id: String?): Any? {
        return jsContext.evaluateJavaScript(script, script_id)
    }

    /**
     * Evaluates a JS file on the calling thread. Names without a leading "/" are app assets;
     * absolute paths are checked for existence. Success and read failures are tracked by source
     * only when shouldTrack is set, and the trace section always closes in finally.
     */
    fun evaluateJavaScriptFile(from: Int = 0, shouldTrack: Boolean = false, fileName: String, scriptId: String?) {
        // Keeps the last 100 characters for the trace name; a 130-character path gives
        // substring(30, 130), and shorter paths are used whole.
        val pathSegment = if(fileName.length - 100 > 0) fileName.substring(
            fileName.length - 100, fileName.length
        ) else fileName.substring(0, fileName.length)
        Trace.beginSection("loadJSFile$pathSegment")

        var isAssetFile = false
        try {
            isAssetFile = !fileName.startsWith("/")
            // A missing absolute file is only tracked; evaluation is still attempted and its
            // failure lands in the catch below.
            if (!isAssetFile && !File(fileName).exists()) {
                bundleInfo.dreAsset?.let {
                    when (from) {
                        FROM_PRELOAD -> {
                            if (shouldTrack){
                                trackExecuteFileNotExist(true, it)
                            }
                        }

                        FROM_DRE_PAGE -> {
                            if (shouldTrack){
                                trackExecuteFileNotExist(false, it)
                            }
                        }
                    }
                }
            }

            DRETrackRecord.start("evaluateJavaScriptFile", fileName)
            // The AssetManager comes from the application context and is null if that context is
            // null.
            jsContext.evaluateJavaScriptFile(
                context?.assets,
                fileName,
                scriptId
            )
            DRETrackRecord.end("evaluateJavaScriptFile")

            bundleInfo.dreAsset?.let {
                when (from) {
                    FROM_PRELOAD -> {
                        if (shouldTrack){
                            trackExecuteSuccess(true, it)
                        }
                    }

                    FROM_DRE_PAGE -> {
                        if (shouldTrack){
                            trackExecuteSuccess(false, it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.localizedMessage
            ExceptionReporter.report(e)
            // Failures on asset files are reported but not tracked by source.
            if (!isAssetFile) {
                bundleInfo.dreAsset?.let {
                    when (from) {
                        FROM_PRELOAD -> {
                            if (shouldTrack){
                                trackExecuteFileReadOtherException(true, it)
                            }
                        }
                        FROM_DRE_PAGE -> {
                            if (shouldTrack){
                                trackExecuteFileReadOtherException(false, it)
                            }
                        }
                    }
                }
            }
        } finally {
        Trace.endSection()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onDestroy() {
        viewBundleContext.onDestroy()
        if (ToggleManager.enableItemCard){
            bundleInfo.dreAsset?.let {
                ItemCardSDK.destroyItemCardAsset(it)
            }
        }

        // 销毁前上报异常
        JSErrorTrackerUtils.sendCachedJSErrorItems(jsErrorTrackerController)
        JSCContextManager.releaseContext(jsContext, isShareJSContext()) {
            PreloadManager.remove(bundleInfo.bundleName)
            NetInfoManager.unregister(this)
            // 对比 JS 侧与原生侧的曝光计数，不一致时上报
            try {
                // Guarded by a runtime switch. The JS page impression map is read before the
                // context is released below.
                if (DRERuntimeSwitch.getConfig("dre_impr_opt_android") == "on") {
                    val result = evaluateJavaScript("JSON.stringify(globalThis.pageImpression)", "")
                    if (result is String) {
                        val pageImpressData: Map<String, Any?> = HMJsonUtil.toMap(result)
                        // For each page key that is also in the SDK's impressionEventMap, missing
                        // counts default to 0. A report is sent if the JS eventCount differs from
                        // the native count, if the native and bridge counts differ, or if native
                        // is 0 while bridge is positive. For example, JS 5, native 5, bridge 4 is
                        // reported because native and bridge differ.
                        for (entry in pageImpressData.entries) {
                            if (DynamicRenderingEngineSDK.impressionEventMap.containsKey(entry.key) && entry.value is HashMap<*, *>) {
                                val eventCount = if ((entry.value as HashMap<*, *>).containsKey("eventCount")) {
                                    (entry.value as HashMap<String, Int>)["eventCount"]!!
                                } else {
                                    0
                                }
                                val errorCount = if ((entry.value as HashMap<*, *>).containsKey("errorCount")) {
                                    (entry.value as HashMap<String, Int>)["errorCount"]!!
                                } else {
                                    0
                                }
                                val data = DynamicRenderingEngineSDK.impressionEventMap[entry.key]
                                if (data != null && (eventCount != data.native_impression_count
                                            || data.native_impression_count != data.bridge_impression_count
                                            || data.native_impression_count == 0 && data.bridge_impression_count > 0)) {
                                    DREAdapter.getImprReportListener("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onDestroyReportCallback(
                                        data,
                                        eventCount,
                                        errorCount,
                                        "engineDestroy",
                                        bundleInfo.bundleName,
                                        bundleInfo.versionCode
                                    )
                                }
                            }
                        }
                        // Clears the whole SDK-wide map, not only this bundle's keys, and only
                        // when the JS result was a string.
                        DynamicRenderingEngineSDK.impressionEventMap.clear()
                    }
                    // Releases the evaluation result whatever its type.
                    JSCUtils.release(result)
                }
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
            // A shared context is left alone; only a context owned by this engine is released
            // here.
            if (!isShareJSContext()) {
                jsContext.release()
            }
            dreEventHandler.unRegister()
            // 移除dreContext 持有
            dreContextManager.clear()
            instantModuleManager?.onDestroy()
            DREException.removeJSContextExceptionCallback(this.jsContext, this.bundleInfo.bundleName)
        }
    }

    /**
     * Registers the network listener and the business event handler, then marks the engine Ready;
     * the constructor posts it to the JS executor.
     */
    fun start() {
        NetInfoManager.register(this)
        dreEventHandler.register()
    engineStatus = EngineStatus.EngineStateReady
    }

    fun evaluateJavaScript(bytes: ByteArray, scriptId: String) {
        jsContext.evaluateJavaScriptBinary(bytes, scriptId)
    }

    @Synchronized
    fun initForEngine(from: Int, shouldTrack: Boolean = false, fileName: String, scriptId: String): Boolean {
        if (initedList.contains(scriptId)) {
            return true
        }

        executeOnExecutor(jsExecutor, {
            evaluateJavaScriptFile(from, shouldTrack, fileName, scriptId)
        })

        initedList.add(scriptId)
        return false
    }

    @Synchronized
    fun initForEngine(fileName: String, scriptId: String): Boolean {
        return initForEngine(0, false, fileName, scriptId)
    }

    private val isHermesOrNewHermes: Boolean get() = jsEngineType == JavaScriptRuntime.JsEngineType.Hermes

    /**
     * getOrPut consults the namespace's toggle adapter only on the first call per key; a missing
     * config or adapter caches false.
     */
    fun isFeatureOn(key: String): Boolean {
        return featureToggleCache.getOrPut(key) {
            DREConfigManager.getHummerConfig(namespace)?.featureToggleAdapter?.isFeatureOn(key) ?: false
        }
    }

    fun isShareJSContext(): Boolean {
        return shareJsContext
    }

    /**
     * Posts the business script at most once per engine and returns true once it is posted or
     * already present; it does not wait for evaluation. It returns false only when jsSourcePath is
     * empty.
     */
    @Synchronized
    fun loadBusinessJs(from: Int = 0): Boolean {
        if (bundleLoaded) return true

        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
            it.logInfo("DREEngine loadBusinessJs ", from)
        }

        val path = jsSourcePath

        // initedList is shared with initForEngine, so a path already posted there as a scriptId
        // counts as loaded. Only the trace record and LCP marks are emitted, and bundleLoaded is
        // not set.
        if (initedList.contains(path)) {
            DRETrackRecord.startEnd(dreActivity, "evaluateJavaScriptFile", path)
            when (from) {
                FROM_DRE_PAGE -> {
                    LCPPerfTrackerUtils.trackAssetLoadFinish()
                    LCPPerfTrackerUtils.trackEvaluateJSFinish()
                }
            }
            return true
        }

        bundleInfo.dreAsset?.let {
            when (from) {
                FROM_PRELOAD -> trackExecuteBegin(true, it)
                FROM_DRE_PAGE -> trackExecuteBegin(false, it)
            }
        }
        when (from) {
            FROM_DRE_PAGE -> LCPPerfTrackerUtils.trackAssetLoadFinish()
        }

        if (path.isEmpty()) {
            bundleInfo.dreAsset?.let {
                when (from) {
                    FROM_PRELOAD -> trackExecuteJsSourcePathNullOrEmpty(true, it)
                    FROM_DRE_PAGE -> trackExecuteJsSourcePathNullOrEmpty(false, it)
                }
            }
            return false
        }

        JSErrorTrackerUtils.reportJSErrorStatsInfo(jsErrorTrackerController)

        executeOnExecutor(jsExecutor, {
            var isHomepage: Boolean? = null
            try {
                // Only a path containing "homepageBanners", with the toggle on and no earlier
                // report, marks begin time; otherwise isHomepage stays null and the end-time block
                // is skipped.
                if (DREPopupCustomEventReport.toggleValue &&
                        DREPopupCustomEventReport.loadJSTimeReported == false &&
                        path.contains("homepageBanners")) {

                    isHomepage = true
                    DREPopupCustomEventReport.customEventReportOfBeginLoadJS(System.currentTimeMillis())
                }
            } catch (e: Throwable) {
                // 防御性捕获
            }

            // The path also serves as the scriptId, and tracking is forced on.
            evaluateJavaScriptFile(from, true, path, path)

            if (isHomepage != null) {
                try {
                    if (isHomepage == true) {
                        DREPopupCustomEventReport.loadJSTimeReported = true
                        DREPopupCustomEventReport.customEventReportOfEndLoadJS(System.currentTimeMillis())
                    }
                } catch (e: Throwable) {
                }
            }

            when (from) {
                FROM_DRE_PAGE -> LCPPerfTrackerUtils.trackEvaluateJSFinish()
            }

        })

        // Runs right after posting, so later callers see the bundle as loaded even while
        // evaluation is still queued.
        initedList.add(path)
        engineStatus = EngineStatus.EngineStateDirty
        bundleLoaded = true
        return true
    }

    fun getJSContextId(): Long {
        return jsContext.identify
    }

    override fun getJsExecutor(): Executor {
        return jsContext.executor
    }

    /**
     * Recycle notifications from DRERecycler are ignored.
     */
    override fun onRecycle(id: Long) {
    }

    override fun getNamespace(): String {
        return this.bundleInfo.bundleName
    }

    override fun getContext(): Context? {
        return DynamicRenderingEngineSDK.appContext
    }

    override fun getBundlePath(): String {
        return bundleInfo.jsRootPath
    }

    override fun getDREActivity(): Activity? {
        return dreContextManager.activity
    }

    /**
     * Parameters are checked on the JS executor. A blank name or a null callback is reported to
     * the namespace exception handler instead of being injected.
     */
    fun registerJSFunction(name: String?, forName: String?, callback: ICallback?) {
        executeOnExecutor(jsExecutor, {
            if (!TextUtils.isEmpty(name) && callback != null) {
                name?.let { JavaScriptRuntime.injectGlobalJSFunc(getJSContextId(), it, forName, callback) }
            } else {
                val exception = DREConfigManager.getException(namespace)
                exception?.onException(Exception("registerJSFunction fail invalid param"))
            }
        })
    }

    /**
     * Trace name: when the first param is null or a String it is used, otherwise
     * scopeName.funcName. For example, the breadcrumb emit becomes
     * "callJsFunction.getBreadcrumbs".
     */
    override fun callJsFunction(
        scopeName: String?,
        funcName: String?,
        vararg params: Any?
    ) {
        executeOnExecutor(jsExecutor, {
            val traceName = "callJsFunction." + if (params?.isNotEmpty() == true && (params[0] == null || params[0] is String)) params[0] else "$scopeName.$funcName"
            DRETrackRecord.start(dreContextManager.activity, traceName)
            JavaScriptRuntime.evaluateScopeGlobalJSFunc(
                getJSContextId(),
                bundleInfo.bundleName,
                bundleInfo.isShareJSContext(),
                scopeName,
                funcName,
                false,
                *params
            )
            DRETrackRecord.end(dreContextManager.activity, traceName)
        })
    }

    /**
     * Render without a DREContext: the call's return value is not used. Only the Boolean true
     * stored under isCodePushNoUI selects CodePushRegistry.main; any other value goes to
     * PageRegistry.render.
     */
    fun render(page: NavPage) {
        executeOnExecutor(jsExecutor,{
            getJSContextId().let { contextId ->
                DebugUtil.isDebuggable()
                if (page.params.containsKey("isCodePushNoUI") && page.params["isCodePushNoUI"] == true) {
                    JavaScriptRuntime.evaluateScopeGlobalJSFunc(
                        contextId,
                        bundleInfo.bundleName,
                        bundleInfo.isShareJSContext(),
                        "CodePushRegistry",
                        "main",
                        false,
                        page
                    )
                } else {
                    JavaScriptRuntime.evaluateScopeGlobalJSFunc(
                        contextId,
                        bundleInfo.bundleName,
                        bundleInfo.isShareJSContext(),
                        "PageRegistry",
                        "render",
                        false,
                        page
                    )
                }
            }
        })
    }

    /**
     * Sets up the root view on the caller's thread, then calls into JS on the JS executor and
     * hands the returned value to the UI thread for rendering. If the value is not a JSCValue,
     * render failure is tracked, bundleLoaded is reset and the render callback is notified.
     */
    fun render(page: NavPage, dreContext: DREContext) {
        if (DRELogger.isLogEnable) {
            page.toString()
        }
        // 初始化 RootView
        dreContext.setRootView()
        LCPPerfTrackerUtils.trackLPageId(page)
        executeOnExecutor(jsExecutor,{
            getJSContextId().let { contextId ->
                DebugUtil.isDebuggable()
                if (!DreLinkTracking.isToggleOn("linkTrackingEnable")){
                    removeDreTrackingDataFromNavPage(page)
                }
                // A non-Boolean value casts to null and becomes false; any exception while reading
                // params also yields false.
                val isCodePushNoUI = try {
                    page.params.containsKey("isCodePushNoUI") && page.params.get("isCodePushNoUI") as? Boolean ?: false
                } catch (e: Exception) {
                    false
                }
                if (isCodePushNoUI) {
                    JavaScriptRuntime.evaluateScopeGlobalJSFunc(
                        contextId,
                        this.bundleInfo.bundleName,
                        this.bundleInfo.isShareJSContext(),
                        "CodePushRegistry",
                        "main",
                        false,
                        page
                    )
                } else {
                    Trace.beginSection("PageRegistry.render")
                    DRETrackRecord.start(dreContext.context, "PageRegistryRender")
                    val vValue = JavaScriptRuntime.evaluateScopeGlobalJSFunc(
                        contextId,
                        this.bundleInfo.bundleName,
                        this.bundleInfo.isShareJSContext(),
                        "PageRegistry",
                        "render",
                        true,
                        page
                    )
                    DRETrackRecord.end(dreContext.context, "PageRegistryRender")
                    Trace.endSection()
                    ThreadUtils.runOnUiThread({
                        if (vValue is JSCValue) {
                            // Binds the value to this engine's JS executor before the UI-side
                            // render uses it.
                            vValue.attachExecutor(jsExecutor)
                            Trace.beginSection("dreContext.render")
                            dreContext.render(vValue as JSValue)
                            bundleInfo.dreAsset?.let {
                                trackRenderSuccess(page, it)
                            }
                            Trace.endSection()
                        } else {
                            // 兜底埋点计数
                            bundleInfo.dreAsset?.let {
                                trackRenderPageRegistryNull(page, it)
                            }

                            // 80003 is the key error code this path reports for a PageRegistry
                            // render failure.
                            trackKeyError(
                                80003,
                                "PageRegistry render fail",
                                page,
                                bundleInfo.dreAsset
                            )

                            bundleLoaded = false
                            // The callback is looked up through dreContextManager's current
                            // DREContext, which need not be the dreContext passed to this call.
                            dreContextManager.getDREContext()?.renderCallback?.onFailed(RuntimeException("render fail"))
                        }
                    })
                }
            }
        })

    }
}
