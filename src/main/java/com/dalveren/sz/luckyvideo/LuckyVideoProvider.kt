/*
 * Wires the video module into the host app's lifecycle: app init, SDK init, post-launch, warm-up
 * and foreground callbacks all lead into one idempotent register step, plus preload, monitoring
 * and routing setup. Flags in the companion object are shared across the process and make each
 * init path run at most once, however many callbacks fire. Three preload paths exist side by side,
 * chosen at runtime by androidx.core.f.o() and MixTabV2Config.isEnabled(): the RN PreloadScheduler
 * path, the mix-tab V1 path and the mix-tab V2 data path. Foreground and background callbacks are
 * posted to the main handler, update shared app state and start hot-start preloading on worker
 * threads. The first-foreground timestamp and the foreground counter kept here drive boot-callback
 * delays and the choice between cold and hot start.
 */
package com.dalveren.sz.luckyvideo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.facebook.react.ReactPackage
import com.garena.reactpush.util.s
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.app.AppLifecycleListener
import com.dalveren.base.react.ReactPackagesProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.navigator.routing.ApprlRoute
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.bubbletext.BubbleTextSource
import com.dalveren.sz.luckyvideo.profile.activity.ProfileActivity
import com.dalveren.base.shopeesdk.ShopeeSdkLifecycle
import com.dalveren.base.shopeesdk.ShopeeSdkProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.routing.SdkRouter
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.bizcommon.BizCommonContext
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.concurrent.FunctionRunnable
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.metrics.performance.jank.JankMonitor
import com.dalveren.sz.bizcommon.metrics.performance.jank.JankStatsConfig
import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabInterface
import com.dalveren.sz.bizcommon.network.NetworkStateHolder
import com.dalveren.sz.bizcommon.toggle.BizToggle
import com.dalveren.sz.bizcommon.utils.ContextUtils
import com.dalveren.sz.bizcommon.utils.LogUtils
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger
import com.dalveren.sz.luckyvideo.common.mixtab.preload.MixTabPreloadScheduler
import com.dalveren.sz.luckyvideo.common.mixtab.preload.base.BasePreloaderRunnable
import com.dalveren.sz.luckyvideo.common.mixtab.preload.coldstart.MixTabColdStartLoader
import com.dalveren.sz.luckyvideo.common.mixtab.preload.pn.MixTabPnTasks
import com.dalveren.sz.luckyvideo.common.monitor.fps.FpsMonitor
import com.dalveren.sz.luckyvideo.common.monitor.tracking.bean.FpsPerformanceConfig
import com.dalveren.sz.luckyvideo.common.rn.download.RnDownloadPaths
import com.dalveren.sz.luckyvideo.common.rn.preload.ChooseCoverArtCallback
import com.dalveren.sz.luckyvideo.common.rn.preload.PreloadScheduler
import com.dalveren.sz.luckyvideo.common.rn.preload.RnPreloadManager
import com.dalveren.sz.luckyvideo.common.rn.preload.TabNativeHelper
import com.dalveren.sz.luckyvideo.common.rn.preload.coldstart.ColdStartLoader
import com.dalveren.sz.luckyvideo.common.rn.preload.coldstart.ColdStartRunnable
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoaderConstants
import com.dalveren.sz.luckyvideo.common.rn.preload.common.PreloadConfig
import com.dalveren.sz.luckyvideo.common.rn.preload.pn.PnTasks
import com.dalveren.sz.luckyvideo.common.rn.preload.service.PreloadService
import com.dalveren.sz.luckyvideo.common.rn.provider.FontPreloader
import com.dalveren.sz.luckyvideo.common.sdk.MediaSdkFunctionLoader
import com.dalveren.sz.luckyvideo.common.ui.utils.AppState
import com.dalveren.sz.luckyvideo.common.ui.utils.AppStateHolder
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.common.utils.ProcessUtils
import com.dalveren.sz.luckyvideo.common.utils.PushFetchHolder
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.common.videotab.VideoTabStatus
import com.dalveren.sz.luckyvideo.liveservice.LiveVideoProvider
import com.dalveren.sz.luckyvideo.mixtab.MixTabControllerProvider
import com.dalveren.sz.luckyvideo.mixtab.MixTabManager
import com.dalveren.sz.luckyvideo.mixtab2.MixTabV2Config
import com.dalveren.sz.luckyvideo.mixtab2.MixTabV2Task
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.MixTabV2DataHelper
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.http.MixTabRequestFactory
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.coldstart.ColdStartDataSource
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.push.PushDataCallable
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.tab.MixTabV2TabManager
import com.dalveren.sz.luckyvideo.nativeplayer.PlayerHelper
import com.dalveren.sz.luckyvideo.nativeplayer.PreloadCenter
import com.dalveren.sz.luckyvideo.screen.BrightScreenHelper
import com.dalveren.sz.mediasdk.function.base.SSZFunctionID
import com.dalveren.sz.serviceinterface.LiveVideoServiceInterface
import org.apache.commons.io.FileUtils
import java.io.File
import java.util.concurrent.FutureTask

/**
 * Provider registered with the host app. It supplies React packages, SDK routers and app routes,
 * and reacts to SDK and app lifecycle events. All of its state lives in the companion object, so
 * every instance shares the same once-only flags.
 */
class LuckyVideoProvider : BaseAppProvider(), ReactPackagesProvider, ShopeeSdkProvider, ShopeeSdkLifecycle, AppLifecycleListener,
    RouteProvider {

    /**
     * Shared setup reached from app init, the SDK init callback, post-launch, warm-up and every
     * foreground handler. The hadRegister guard makes every call after the first return at once.
     * Because the flag is set before the work runs, a throw partway through is logged and is never
     * retried.
     */
    private fun register() {
        try {
            if (hadRegister) {
                return
            }
            hadRegister = true
            this.registerMixTabManager()

            // Tab show and hide events from the SDK are routed to TabNativeHelper's handlers for
            // the whole process lifetime.
            Sdk.getInstance().subscribe("onVideoTabShow", TabNativeHelper.onTabShow)
            Sdk.getInstance().subscribe("onVideoTabHide", TabNativeHelper.onTabHide)

            // If f.o() is true, the mix-tab setup runs: either the V2 data starts loading, or the
            // V1 scheduler records its register time. If it is false, the RN PreloadScheduler
            // records the time instead.
            if (androidx.core.f.o()) {
                if (MixTabV2Config.isEnabled()) {
                    MixTabV2DataHelper.initData()
                } else {
                    MixTabPreloadScheduler.recordRegisterTime(System.currentTimeMillis())
                }
            } else {
                PreloadScheduler.recordRegisterTime(System.currentTimeMillis())
                // The same PreloadCenter instance is handed to both TabNativeHelper and
                // RnPreloadManager, so tab-driven and RN-driven preloads work on one shared
                // center.
                val preloadCenter = PreloadCenter.instance
                TabNativeHelper.preloadCenter = preloadCenter
                RnPreloadManager.preloadCenter = preloadCenter
            }
            Logger2.info(TAG, "register and curProcess " + ProcessUtils.getCurrentProcess())
        } catch (e: Throwable) {
            Logger2.error(e, "video register failed")
        }
    }

    /**
     * Installs the mix-tab manager through androidx.core.e.u. V2 passes the MixTabV2TabManager
     * object, while V1 passes a new MixTabManager. When f.o() is false, nothing is installed.
     */
    private fun registerMixTabManager() {
        if (androidx.core.f.o()) {
            if (MixTabV2Config.isEnabled()) {
                registerMixTabManagerV2()
            } else {
                registerMixTabManagerV1()
            }
        }
    }

    private fun registerMixTabManagerV1() {
        MixLogger.info("MixTabManagerImpl", "registerMixTabManager")
        androidx.core.e.u(MixTabManager())
    }

    private fun registerMixTabManagerV2() {
        androidx.core.e.u(MixTabV2TabManager)
    }

    /**
     * Chooses which scheduler gets the delayed boot callback. The mix-tab V2 path schedules none,
     * V1 uses MixTabPreloadScheduler, and the non-mix-tab path uses PreloadScheduler.
     */
    private fun registerBootCallbackInternal() {
        if (androidx.core.f.o()) {
            if (MixTabV2Config.isEnabled()) {
                return
            }
            this.registerBootCallbackMixTab()
        } else {
            this.registerBootCallback()
        }
    }

    private fun registerBootCallback() {
        Logger2.info(TAG, "registerBootCallback and curProcess " + ProcessUtils.getCurrentProcess() + " startAppTimestamp " + startAppTimestamp)

        // The delay aims to fire about 15 s after the first foreground, but never sooner than 4 s
        // from now. Examples: if startAppTimestamp is 0 (no foreground yet), the delay is 15000.
        // If elapsed is 3000, the delay is 12000. If elapsed is 12000, the delay is max(3000,
        // 4000), which is 4000. If elapsed is 20000, the delay is 4000.
        val elapsedTime = System.currentTimeMillis() - startAppTimestamp
        if (startAppTimestamp == 0L) {
            PreloadScheduler.scheduleBootCallback(15000L)
        } else if (elapsedTime < 15000L) {
            PreloadScheduler.scheduleBootCallback(maxOf(15000L - elapsedTime, 4000L))
        } else {
            PreloadScheduler.scheduleBootCallback(4000L)
        }
    }

    private fun registerBootCallbackMixTab() {
        MixLogger.info(TAG, "registerBootCallback and curProcess " + ProcessUtils.getCurrentProcess() + " startAppTimestamp " + startAppTimestamp)

        // Uses the same delay rule as registerBootCallback (15 s target, 4 s floor), but applied
        // to MixTabPreloadScheduler.
        val elapsedTime = System.currentTimeMillis() - startAppTimestamp
        if (startAppTimestamp == 0L) {
            MixTabPreloadScheduler.scheduleBootCallback(15000L)
        } else if (elapsedTime < 15000L) {
            MixTabPreloadScheduler.scheduleBootCallback(maxOf(15000L - elapsedTime, 4000L))
        } else {
            MixTabPreloadScheduler.scheduleBootCallback(4000L)
        }
    }

    override fun init(app: Application, context: Context) {
        // super.init runs on every call, before the once-only guard, so the base class sees
        // repeated inits even when the rest is skipped.
        super.init(app, context)

        if (hasInit) return

        hasInit = true

        // Register Java Service
        ServiceRouter.register(
            LiveVideoServiceInterface::class.java
        ) { LiveVideoProvider() }
    }

    override fun init(app: Application) {
        super.init(app)

        if (hasInitWithApplication) return

        hasInitWithApplication = true

        // The base context is written under the ContextUtils lock. Any reader that locks on the
        // same object will see either the old context or the new one, never a partial write.
        synchronized(ContextUtils) {
            ContextUtils.baseContext = pluginContext
        }
        BizCommonContext.context = pluginContext
        AppUtils.context = app
        // Registration and live-streaming init share one catch. If register throws,
        // initLiveStreaming is skipped for this init, and the hasInitWithApplication flag stays
        // set.
        try {
            this.register()
            this.initLiveStreaming()
        } catch (th: Throwable) {
            Logger2.error(th, "")
        }
    }

    override fun onPostLaunchTask() {
        try {
            Logger2.info(TAG, "onPostLaunchTask")
            // Each media SDK function is loaded under the MediaSdkFunctionLoader class lock, one
            // at a time. Loading happens before register, so register is reached only if both
            // loads return without throwing.
            synchronized(MediaSdkFunctionLoader::class.java) {
                MediaSdkFunctionLoader.load(SSZFunctionID.HUMAN_SEGMENT)
            }
            synchronized(MediaSdkFunctionLoader::class.java) {
                MediaSdkFunctionLoader.load(SSZFunctionID.CAMERA_MMC)
            }
            this.register()
        } catch (tr: Throwable) {
            Logger2.error(tr, "#onPostLaunchTask")
        }
    }

    /**
     * SDK init callback that runs at most once per process. It registers the router first, then
     * schedules the boot callback, then runs register (a no-op if already done). After that it
     * starts delayed and async work and posts MixTabV2Task one second later.
     */
    override fun onShopeeSdkInit() {
        try {
            if (hasDoneShopeeSdkInit) {
                Logger2.info(TAG, "onShopeeSdkInit already done")
                return
            }
            Logger2.info(TAG, "onShopeeSdkInit start")
            // The flag is set before the steps run, so a throw in any later step is only logged
            // and the callback never retries.
            hasDoneShopeeSdkInit = true

            this.registerSdkRouter()

            this.registerBootCallbackInternal()

            this.register()

            // URL utilities are initialized through runDelayed, not inline, which keeps this
            // callback short.
            ConcurrentUtils.runDelayed { UrlUtils.initialize() }

            this.initFpsMonitorConfig()

            ConcurrentUtils.runAsync {
                // mark ready and run the tasks queued until now
                synchronized(ChooseCoverArtCallback::class.java) {
                    ChooseCoverArtCallback.isReady = true
                    // Queued tasks run in insertion order, and each one is removed only after it
                    // returns. If a task throws, it and every later task stay queued, and the rest
                    // of this async block (launch flag, jank config, cold-start scheduling, player
                    // config) is skipped.
                    val iterator = ChooseCoverArtCallback.pendingTasks.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as Runnable).run()
                        iterator.remove()
                    }
                }

                // A missing "tutorialSeen" key counts as not seen, so a fresh install is treated
                // as a first launch.
                ProcessUtils.isFirstLaunch = !AppContextHolder.get().getSharedPreferences("loginStore",
                    Context.MODE_PRIVATE).getBoolean("tutorialSeen", false)
                Logger2.info("ShopeeAppUtil", "isFirstLaunch ${ProcessUtils.isFirstLaunch}")

                // 检测卡顿配置
                this.initJankStatsMonitorConfig()

                // 冷启
                val coldStart = ColdStartLoader(PreloadService.StartType.COLD_START)
                // The cold-start delay comes from an experiment value in seconds. A null or
                // non-numeric value makes parseInt throw, which is swallowed, so the delay stays 0
                // and no cold start is posted. For example, "3" posts ColdStartRunnable 3000 ms
                // later on the main looper.
                var delay = 0
                try {
                    var experimentValue: String? = null
                    try {
                        experimentValue = LuckyVideoConfig.get().experiments.getExperimentValue("video_prefetch_video_time")
                    } catch (tr: Throwable) {
                        Logger2.error(tr, "getV2ExperimentValueForKey: video_prefetch_video_time")
                    }
                    Logger2.info("ABTestingConfigUtil", "getV2ExperimentValueForKey: video_prefetch_video_time $experimentValue")
                    delay = Integer.parseInt(experimentValue)
                } catch (ignored: Throwable) {
                }
                if (delay > 0) {
                    Handler(Looper.getMainLooper()).postDelayed(ColdStartRunnable(coldStart), delay.toLong() * 1000L)
                }
                // The player preload config is read from the RN download path as JSON. If the file
                // is missing or the JSON cannot be parsed, the failure is only logged:
                // PlayerHelper keeps its previous config and CONFIG_LOADED_TASK is not scheduled.
                try {
                    val path = RnDownloadPaths.getPath()
                    val file  = File(path)
                    val string = FileUtils.readFileToString(file)
                    val preloadConfig = JsonUtils.gson.fromJson(
                        string,
                        PreloadConfig::class.java
                    )
                    PlayerHelper.setConfig(preloadConfig)
                    ConcurrentUtils.runInBackground(MixTabPnTasks.CONFIG_LOADED_TASK)
                } catch (exp: Throwable) {
                    Logger2.info("reportLastTimeBizTrackIfNeed", exp.toString())
                }
            }
            // MixTabV2Task is posted after a fixed 1000 ms, whatever the mix-tab mode or the async
            // block's outcome. The SDK init task runs when the idle scheduler gets to it.
            Handler(Looper.getMainLooper()).postDelayed(FunctionRunnable(MixTabV2Task), 1000L)
            ConcurrentUtils.runIdle(PnTasks.SDK_INIT_TASK)
            Logger2.info(TAG, "onShopeeSdkInit finish")
        } catch (tr: Throwable) {
            Logger2.error(tr, "#onShopeeSdkInit")
        }
    }

    override fun onHomePageRendered() {
    }

    /**
     * Both app-state callbacks post their work to the main handler. Their handlers therefore run
     * on the main thread, one at a time and in the order they were posted.
     */
    override fun onAppInBackground() {
        ConcurrentUtils.mainHandler().post { handleAppInBackground() }
    }

    override fun onAppInForeground() {
        ConcurrentUtils.mainHandler().post { handleAppInForeground() }
    }

    /**
     * Two fonts are preloaded on a background thread, while register runs on the calling thread
     * without waiting for them.
     */
    override fun onWarmUpHeavyObjects() {
        try {
            Logger2.info(TAG, "onWarmUpHeavyObjects")
            ConcurrentUtils.runInBackground {
                val fontPreloader = FontPreloader(AppContextHolder.get())
                fontPreloader.preloadFont("Roboto-Bold", 5)
                fontPreloader.preloadFont("Roboto-BoldItalic", 6)
            }
            this.register()
        } catch (tr: Throwable) {
            Logger2.error(tr, "#onWarmUpHeavyObjects")
        }
    }

    /**
     * If the React package cannot be built, the error is logged and an empty list is returned, so
     * the host still starts without this module's packages.
     */
    override fun provideReactPackages(): List<ReactPackage> {
        return try {
            listOf(LuckyVideoReactPackage())
        } catch (tr: Throwable) {
            Logger2.error(tr, "provideReactPackages")
            emptyList()
        }
    }

    /** The profile page, opened by the path [BubbleTextSource] navigates to. */
    override fun provideApprlRoutes(): List<ApprlRoute> =
        listOf(object : ApprlRoute(BubbleTextSource.PROFILE_PAGE, ProfileActivity::class.java.name) {})

    /**
     * The router is read through SdkRouterHolder.get(). Any throw from that lookup is logged and
     * yields an empty list, so routing just lacks this module's router.
     */
    override fun provideSdkRouters(unsupportedSdkRouterErrorMessage: String): List<SdkRouter> {
        return try {
            listOf(SdkRouterHolder.get())
        } catch (tr: Throwable) {
            Logger2.error(tr, "provideSdkRouters")
            emptyList()
        }
    }

    /**
     * Creates the single LuckyVideoSdkRouter lazily under the holder's class lock, so a second
     * call, even from another thread, keeps the first instance.
     */
    private fun registerSdkRouter() {
        val application = app
        synchronized(SdkRouterHolder::class.java) {
            if (SdkRouterHolder.instance == null) {
                SdkRouterHolder.instance = LuckyVideoSdkRouter(application)
            }
        }
    }

    /**
     * The mix-tab interface is optional. When ServiceRouter has no implementation for it,
     * live-streaming init is skipped.
     */
    private fun initLiveStreaming() {
        val mixTabInterface = ServiceRouter.getService(MixTabInterface::class.java)
        if (mixTabInterface != null) {
            AppContextHolder.get()
            mixTabInterface.init()
        }
    }

    private fun handleAppInForeground() {
        try {
            // The counter starts at -1 in the companion, so the first foreground brings it to 0,
            // which the async checks below treat as a cold start. The second foreground brings it
            // to 1, which counts as a hot start.
            appInForegroundCnt++
            Logger2.info(
                TAG,
                "onAppInForeground $appInForegroundCnt"
            )
            // Only the first foreground records the timestamp. It is volatile because
            // boot-callback scheduling reads it from other callbacks.
            if (startAppTimestamp == 0L) {
                startAppTimestamp = System.currentTimeMillis()
            }

            AppStateHolder.state = AppState.FOREGROUND
            if (androidx.core.f.o().not()) {
                ConcurrentUtils.runAsync {
                    // The counter is read when the async block runs, not when it was posted.
                    val isHotStart = appInForegroundCnt > 0
                    if (FeatureToggle.isOpenAppV2Enabled()) {
                        if (isHotStart) {
                            val loader = ColdStartLoader(PreloadService.StartType.HOT_START)
                            if (!VideoTabStatus.current.isVisible) {
                                Logger2.info(LoaderConstants.withPrefix("OpenAppPreLoader"),
                                    "startLoader onAppInForeground open app v2")
                                loader.startLoader(false)
                            }
                        }
                    } else if (NetworkStateHolder.foregroundFlag != null && isHotStart) {
                        // Non-mix-tab, open-app V1 path. After a failed request has marked a
                        // recoup as needed, that state is set to complete and the loader starts
                        // even if the video tab is visible. Otherwise the loader starts only while
                        // the tab is hidden.
                        val loader = ColdStartLoader(PreloadService.StartType.HOT_START)
                        var shouldStart = true
                        if (NetworkStateHolder.foregroundFlag == null) {
                            Logger2.info(LoaderConstants.withPrefix("OpenAppPreLoader"), "front called bt cold boot")
                            shouldStart = false
                        } else if (ColdStartLoader.recoupState == ColdStartLoader.RecoupState.NEED_RECOUP_FOR_REQ_FAILED) {
                            ColdStartLoader.recoupState = ColdStartLoader.RecoupState.RECOUP_COMPLETE
                        } else {
                            shouldStart = !VideoTabStatus.current.isVisible
                        }
                        if (shouldStart) {
                            Logger2.info(LoaderConstants.withPrefix("OpenAppPreLoader"),
                                "startLoader onAppInForeground open app v1")
                            loader.startLoader(false)
                        }
                    }
                }
                ConcurrentUtils.runIdle(PnTasks.FOREGROUND_TASK)
            } else {
                if (MixTabV2Config.isEnabled()) {
                    ConcurrentUtils.runAsync {
                        // V2 hot-start refresh runs only from the second foreground onward, and
                        // only while the video tab is hidden.
                        if (appInForegroundCnt > 0 && !VideoTabStatus.current.isVisible) {
                            LogUtils.log("ColdStartDataSource", "startLoader hotStartPreload")
                            if (FeatureToggle.isOpenAppV2Enabled()) {
                                // With open-app V2 on, this bails out if a background callback has
                                // already flipped the state since the block was posted.
                                if (!AppStateHolder.isAppInForeground()) {
                                    LogUtils.log("ColdStartDataSource", "isAppInForeground: " + AppStateHolder.state)
                                    return@runAsync
                                }
                            }
                            if (ProcessUtils.isInterceptPrefetch()) {
                                LogUtils.log("ColdStartDataSource", "isInterceptPrefetch")
                            } else if (ColdStartDataSource.cachedData == null) {
                                ColdStartDataSource.loadColdStartData()
                            } else if (ColdStartDataSource.cachedData != null && !ColdStartDataSource.isRequesting && ColdStartDataSource.shouldRefresh()) {
                                if (BizToggle.isEnabled()) {
                                    // Pending messages on the data source's handler are cleared
                                    // before the new request is built, so stale callbacks from the
                                    // earlier request cannot run after it.
                                    ColdStartDataSource.handler.removeCallbacksAndMessages(null)
                                    val params: MutableMap<String, Any?> = LinkedHashMap()
                                    params["body"] = ColdStartDataSource.buildRequestBody(true)
                                    ColdStartDataSource.setRequest(MixTabRequestFactory().create(params))
                                    // launchRequest receives the previous job and its return value
                                    // replaces it, so ColdStartDataSource always holds the most
                                    // recent request job.
                                    ColdStartDataSource.requestJob = ColdStartDataSource.launchRequest(
                                        ColdStartDataSource.requestScope, ColdStartDataSource.requestJob)
                                    ColdStartDataSource.notifyRequestStarted()
                                }
                            }
                        }
                    }

                    ConcurrentUtils.runAsync {
                        // A push key saved while the app was away is consumed once. The fetch runs
                        // as a FutureTask kept in PushFetchHolder for later readers, and the key
                        // is cleared so the next foreground does not fetch it again.
                        val pendingKey = PushFetchHolder.pendingKey
                        if (pendingKey != null) {
                            PushFetchHolder.fetchTask = FutureTask(PushDataCallable(pendingKey))
                            s.l().execute(PushFetchHolder.fetchTask)
                            PushFetchHolder.pendingKey = null
                        }
                    }
                } else {
                    ConcurrentUtils.runAsync {
                        val controller = MixTabControllerProvider.get(null)
                        if (controller != null) {
                            val preloader = controller.preloader
                            // V1 notice preloader refresh happens only when BizToggle is on, the
                            // preload config marks a live stream and no request is in flight.
                            if (preloader != null && BizToggle.isEnabled()) {
                                val noticePreloader = preloader.noticePreloader
                                if (noticePreloader != null && noticePreloader.preloadConfig?.isLiveStream == true
                                    && !noticePreloader.isRequesting) {
                                    noticePreloader.handler.removeCallbacksAndMessages(null)
                                    noticePreloader.requestBody = noticePreloader.buildRequestBody(true)
                                    noticePreloader.sendRequest()
                                    if (noticePreloader.listener != null && noticePreloader.preloadConfig != null) {
                                        // BasePreloaderRunnable is posted only when both a
                                        // listener and a config exist. onRequestSent is called
                                        // either way.
                                        noticePreloader.handler.post(BasePreloaderRunnable(noticePreloader, 0))
                                    }
                                    noticePreloader.onRequestSent()
                                }
                            }
                        }
                    }
                    ConcurrentUtils.runAsync {
                        val isHotStart = appInForegroundCnt > 0
                        if (FeatureToggle.isOpenAppV2Enabled()) {
                            if (isHotStart) {
                                val loader = MixTabColdStartLoader()
                                if (!VideoTabStatus.current.isVisible) {
                                    MixLogger.info("OpenAppPreLoader", "startLoader onAppInForeground open app v2")
                                    loader.startLoader(false)
                                }
                            }
                        } else if (NetworkStateHolder.foregroundFlag != null && isHotStart) {
                            // Mix-tab V1 counterpart of the open-app V1 logic above: a pending
                            // recoup forces a start and marks it complete, and otherwise the
                            // loader starts only while the video tab is hidden.
                            val loader = MixTabColdStartLoader()
                            var shouldStart = true
                            if (NetworkStateHolder.foregroundFlag == null) {
                                MixLogger.info("OpenAppPreLoader", "front called bt cold boot")
                                shouldStart = false
                            } else if (MixTabColdStartLoader.recoupState == MixTabColdStartLoader.RecoupState.NEED_RECOUP_FOR_REQ_FAILED) {
                                MixTabColdStartLoader.recoupState = MixTabColdStartLoader.RecoupState.RECOUP_COMPLETE
                            } else {
                                shouldStart = !VideoTabStatus.current.isVisible
                            }
                            if (shouldStart) {
                                MixLogger.info("OpenAppPreLoader", "startLoader onAppInForeground open app v1")
                                loader.startLoader(false)
                            }
                        }
                    }
                    ConcurrentUtils.runIdle(MixTabPnTasks.FOREGROUND_TASK)
                }
            }

            // The flag is false only after a background callback, so the FPS monitor is resumed on
            // returning from background. On the first foreground the flag is still null and there
            // is nothing to resume.
            if (NetworkStateHolder.foregroundFlag == false) {
                FpsMonitor.getInstance(AppContextHolder.get()).resume()
            }
            // Set after the preload branches are posted, but those branches run asynchronously and
            // may read either the old or the new value.
            NetworkStateHolder.foregroundFlag = true

            if (!FeatureToggle.isMonitorScreenEnabled()) {
                Logger2.info("BrightScreenHelper", "stopMonitor SV_MONITO_SCREEN false")
            } else {
                Logger2.info("BrightScreenHelper", "stopMonitor...")
                // ask the screen monitor handler to stop monitoring shortly
                BrightScreenHelper.handler?.sendEmptyMessageDelayed(10012, 500L)
            }
        } catch (tr: Throwable) {
            Logger2.error(tr, "#onAppInForeground")
        } finally {
            // register runs in finally, so even a failed foreground pass still attempts the
            // one-time setup.
            this.register()
        }
    }

    /**
     * Setting foregroundFlag to false here is what lets the next foreground resume the FPS
     * monitor. The monitor marks the background event before flushing, so that event is included
     * in the flush.
     */
    private fun handleAppInBackground() {
        try {
            Logger2.info(TAG, "onAppInBackground")
            AppStateHolder.state = AppState.BACKGROUND
            NetworkStateHolder.foregroundFlag = false

            BrightScreenHelper.onAppInBackground()

            val fpsMonitor = FpsMonitor.getInstance(
                AppContextHolder.get()
            )
            fpsMonitor.markEvent("enter_background")
            fpsMonitor.flush()
        } catch (tr: Throwable) {
            Logger2.error(tr, "#onAppInBackground")
        }
    }

    /**
     * The FPS monitor is configured from JSON module storage plus an experiment flag. Detection is
     * on only when the experiment value is exactly "yes", so a lookup failure (null) or any other
     * value turns it off.
     */
    private fun initFpsMonitorConfig() {
        try {
            val fpsPerformanceConfig = JsonUtils.gson.fromJson(
                LuckyVideoConfig.get()
                    .moduleStorage.getJsonConfig(
                        "szspv_video_performance_info",
                        "SSZLV_performance_debug_config"),
                FpsPerformanceConfig::class.java)

            val abGetReportValue: String? = try {
                LuckyVideoConfig.get().experiments.getExperimentValue("video_enable_fps_monitor")
            } catch (tr: Throwable) {
                Logger2.error(tr, "getV2ExperimentValueForKey: video_enable_fps_monitor")
                null
            }
            Logger2.info("ABTestingConfigUtil", "getV2ExperimentValueForKey: video_enable_fps_monitor" + " " + abGetReportValue)
            val needDetect = "yes" == abGetReportValue

            FpsMonitor.getInstance(AppContextHolder.get()).configure(fpsPerformanceConfig, needDetect)
        } catch (th: Throwable) {
            Logger2.error(th, "Failed to init FPS monitor config")
        }
    }

    /**
     * Jank monitoring uses the same pattern as initFpsMonitorConfig: a JSON config from module
     * storage, with detection on only for the experiment value "yes". It is called from the
     * SDK-init async block, after queued cover-art tasks have run.
     */
    private fun initJankStatsMonitorConfig() {
        try {
            val jankMonitorConfig = JsonUtils.gson.fromJson(
                LuckyVideoConfig.get()
                    .moduleStorage.getJsonConfig(
                        "szspv_video_performance_info",
                        "SSZLV_jank_stats_config"),
                JankStatsConfig::class.java)

            var abGetReportValue: String? = null
            try {
                abGetReportValue = LuckyVideoConfig.get().experiments.getExperimentValue(
                    "video_enable_jank_stats_monitor")
            } catch (tr: Throwable) {
                Logger2.error(tr, "getV2ExperimentValueForKey: video_enable_jank_stats_monitor")
            }


            Logger2.info("ABTestingConfigUtil", "getV2ExperimentValueForKey: video_enable_jank_stats_monitor" + " " + abGetReportValue)

            val needDetect = "yes" == abGetReportValue

            JankMonitor.getInstance().configure(jankMonitorConfig, needDetect)

        } catch (th: Throwable) {
            Logger2.error(th, "Failed to init FPS monitor config")
        }
    }

    companion object {
        const val TAG = "LuckyVideoProvider"

        const val RUN_DELAY_AFTER_ON_SHOPEE_SDK_INIT = 4000L

        /**
         * Process-wide once-only guards, one per entry path. They are plain vars, read and written
         * on whichever thread delivers each callback.
         */
        private var hasDoneShopeeSdkInit = false
        private var hadRegister = false

        @Volatile
        private var startAppTimestamp: Long = 0
        var hasInit = false

        private var hasInitWithApplication = false

        /**
         * -1 means no foreground yet. handleAppInForeground increments it before any check, so 0
         * marks the cold start and 1 or more marks hot starts.
         */
        private var appInForegroundCnt = -1
    }
}
