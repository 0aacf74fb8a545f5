/*
 * Hosts a single page rendered by a DRE engine and forwards the activity lifecycle to a
 * DREActivityDelegate, which holds the page data, the DRE context and its engine. onCreate gathers
 * remote config and tracking data and registers for app foreground and background callbacks, then
 * posts the delegate's own onCreate to the UI thread. Once rendering succeeds, the activity joins
 * LcpEndNotifier; the LCP-end callback then emits a JS event, prefetches images, cancels the auto
 * preloader and releases the long-layout trigger. The engine's navigator, permission and location
 * modules are bound to this activity's helpers on register, on worker creation and on every
 * resume, and onDestroy unbinds only those still pointing here before clearing shared preload
 * caches. A render failure either offers an asset retry, which recreates the activity, or finishes
 * it.
 */
package com.dalveren.app.dre

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.widget.ContentLoadingProgressBar
import com.dalveren.addon.permissions.PermissionManager
import com.dalveren.addon.permissions.bridge.react.PermissionRequestHost
import com.dalveren.addon.permissions.proto.PermissionRequest
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.activity.stack.model.PageType
import com.dalveren.app.activity.stack.utils.PageTypeUtils
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.listeners.ActivityLifeCycleListener
import com.dalveren.app.appuser.UserComponent
import com.dalveren.app.dre.instantmodule.DREAppPermissionModule
import com.dalveren.app.dre.instantmodule.DREGAShopeeBITracker
import com.dalveren.app.dre.instantmodule.DRELocationModule
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.app.dre.instantmodule.SessionIdProvider
import com.dalveren.app.dre.lcp.LcpEndListener
import com.dalveren.app.dre.lcp.LcpEndNotifier
import com.dalveren.app.dre.preload.DREMoreItemImagePreload
import com.dalveren.app.dre.preload.DREPagePreloader
import com.dalveren.app.dre.preload.DREPresearchPreload
import com.dalveren.app.dre.preload.MoreItemImagePreloadTask
import com.dalveren.app.dre.preload.storage.ImageDiskCleanTask
import com.dalveren.app.dre.preload.storage.ImageDiskCleaner
import com.dalveren.app.dre.warmup.WarmUpConfig
import com.dalveren.app.dre.warmup.WarmUpController
import com.dalveren.app.ext.getActivity
import com.dalveren.app.react.PageNavigationGCHandler
import com.dalveren.app.react.modules.ui.navigator.NavigateHelper
import com.dalveren.app.react.pagetrack.PageTrackManager
import com.dalveren.app.react.prefetch.image.ImagePrefetcher
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.BaseActivity3
import com.dalveren.app.ui.base.BaseView
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.app.util.theme.StatusBarThemeUtils
import com.dalveren.br.R
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DRERenderHost
import com.dalveren.leego.PreloadManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.adapter.tracker.appendRenderStartTimeInDreTrackingData
import com.dalveren.leego.adapter.tracker.getSessionIdFromNavPage
import com.dalveren.leego.adapter.tracker.modifyEndStepInDreTrackingData
import com.dalveren.leego.adapter.tracker.trackBridgeContainerInitSuccess
import com.dalveren.leego.adapter.tracker.trackRenderNotShowRetryDialog
import com.dalveren.leego.adapter.tracker.trackRenderShowRetryDialogClickCancel
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.context.EngineStatus
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.render.style.DRELayout
import com.dalveren.leego.render.style.DRELongLayoutTrigger
import com.dalveren.leego.tools.ThreadUtils
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearServiceLoader
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.Page
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.navigator.NavigatorConstants
import com.dalveren.sdk.util.UiThreadUtils
import com.dalveren.shook.Shook
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTaskBuilder
import java.util.concurrent.TimeUnit

class DRESinglePageActivity :
                              BaseActivity3(),
                              PermissionRequestHost,
                              DREContext.WorkerListener, DRERenderHost, ActivityComponentHolder,
                              ActivityLifeCycleListener
{
    // Read in onCreate after super.onCreate, so initView must have assigned it by then; otherwise
    // the lateinit access throws.
    lateinit var progressBar: ContentLoadingProgressBar
    // Stays null if the layout lacks the view; getDREContainer then returns a new, unattached
    // DRELayout, and the warm-up post in onResume does not happen.
    var dreContainer: DRELayout? = null
    // Created at most once, by warmUp on a pre-search page; while it is non-null, further warm-ups
    // are skipped, and onDestroy destroys its page delegate and clears it.
    var warmUpController: WarmUpController? = null

    // Built when the activity is constructed, from an ActivityModule and the application
    // component; injectComponent pulls helpers from it and getComponent exposes it.
    @JvmField
    val component: DRESinglePageActivityComponent = DRESinglePageActivityComponent(
        ActivityModule(this, this),
        ShopeeApplication.getInstance().component
    )
    val navigateHelper: NavigateHelper = NavigateHelper(component)
    // "0" means the version has not been resolved yet; fetchAssetVersion replaces it with the
    // first version it finds and returns the cached value afterwards.
    var assetVersion = "0"
    var delegate = DREActivityDelegate(this)

    // Reads the session id from delegate.page on each call, so the navigator module always gets
    // the current page's id instead of a copy taken at bind time.
    var sessionIdProvider: SessionIdProvider = object : SessionIdProvider {
        override fun getSessionId() = getSessionIdFromNavPage(delegate.page)
    }

    // Added to LcpEndNotifier only after a successful render and removed in onDestroy; the hash
    // check drops notices meant for other activities, since every registered listener receives
    // each notice.
    val lcpListener: LcpEndListener = object : LcpEndListener {
        override fun onLcpEnd(activityHashCode: Int) {
            val activity = this@DRESinglePageActivity.getActivity()
            if (activity == null || activity.hashCode() != activityHashCode) {
                return
            }
            // The page id lets JS-side listeners of onLcpEnd tell which page finished its largest
            // contentful paint.
            val params: MutableMap<String, Any> = DREMap()
            params["pageId"] = getDREPageId()
            delegate.dreContext?.mEngine?.callJsFunction("DREEventEmitter", "emit", "onLcpEnd", params)
            Shook.tracer.end("dre_page_open")

            // The prefetch task is keyed by this activity's hash and read under the
            // ImagePrefetcher lock; lcpEnded is set before prefetch is called so that the prefetch
            // sees the page as painted.
            if (ImagePrefetcher.enabled) {
                val hashCode = this@DRESinglePageActivity.hashCode()
                val task = synchronized(ImagePrefetcher) {
                    ImagePrefetcher.tasks.get(hashCode)
                }
                if (task != null) {
                    task.lcpEnded = true
                    ImagePrefetcher.prefetch(task, this@DRESinglePageActivity)
                }
            }

            // Any pending automatic page preload is cancelled once this page has painted.
            DREPagePreloader.autoPreloader?.cancel()

            if (DREMoreItemImagePreload.enabled) {
                // Runs only when a preload key was recorded; the image preload task goes to the IO
                // pool so the UI thread is not blocked.
                DREPagePreloader.moreItemPreloadKey?.let { key ->
                    ThreadTaskBuilder<Any>().apply {
                        type = ThreadPoolType.IO
                        task = MoreItemImagePreloadTask(key)
                    }.execute()
                }
            }

            // The long-layout trigger only matters until LCP is reached, so it is released here as
            // well as in onPause.
            disableLongLayoutTrigger()
        }
    }

    val preSearchPage: String = "dre/searchModule/PRE_SEARCH"

    // Obtains LcpModuleApi through SpearServiceLoader; if that throws or returns null, it falls
    // back to the registered factory. In debug builds a missing factory throws a RuntimeException,
    // while in release builds a missing or failing factory leaves the service null and nothing is
    // triggered. A found service is asked to compute LCP for this activity with false as its flag.
    val longLayoutListener: DRELongLayoutTrigger.LongLayoutListener =
        object : DRELongLayoutTrigger.LongLayoutListener {
            override fun onLongLayout(duration: Long) {
                var service: Any? = try {
                    SpearServiceLoader.load(LcpModuleApi::class.java)
                } catch (ex: Throwable) {
                    null
                }
                if (service == null) {
                    service = if (AppContext.isDebug) {
                        SpearRegistry.factories[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
                            ?: throw RuntimeException(
                                "get " + LcpModuleApi::class.java.name +
                                    " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                            )
                    } else {
                        try {
                            SpearRegistry.factories[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
                        } catch (ex: Throwable) {
                            null
                        }
                    }
                }
                (service as LcpModuleApi?)?.triggerLcpCompute(this@DRESinglePageActivity, false)
            }
        }

    // One manager per activity; it is handed to the permission and location modules and receives
    // the system's permission results in onRequestPermissionsResult.
    var permissionProvider: PermissionManager = ShopeeApplication.getInstance().component
        .permissionManagerFactory()
        .create(this)

    // Registered only from the retry dialog's confirm button. Updates for other modules are
    // ignored. After the first matching result the listener removes itself, so one retry produces
    // at most one recreate or one new dialog, and the UI work is moved onto the UI thread.
    val assetUpdateListener: AssetUpdateListener = object : AssetUpdateListener {
        override fun onAssetUpdateSuccess(
            asset: DREAsset,
            param: AssetUpdateListener.UpdateSuccessParam,
        ) {
            if (asset.moduleName != delegate.page.moduleName) {
                return
            }
            DREAssetManager.removeAssetUpdateListener(this)
            ThreadUtils.runOnUiThread {
                loadingProgress.hide()
                // recreate rebuilds the activity, so the page is loaded again with the asset that
                // was just updated.
                recreate()
            }
        }

        override fun onAssetUpdateFailed(asset: DREAsset, errType: Int, msg: String) {
            if (asset.moduleName != delegate.page.moduleName) {
                return
            }
            DREAssetManager.removeAssetUpdateListener(this)
            ThreadUtils.runOnUiThread {
                loadingProgress.hide()
                showRetryDialog()
            }
        }
    }

    // Builds the path "dre/<moduleName>/<pageKey>", with each missing part replaced by "default";
    // for example, module searchModule with pageKey PRE_SEARCH gives
    // "dre/searchModule/PRE_SEARCH", which equals preSearchPage.
    @JvmField
    val pageTracking: PageTracking = object : PageTracking {
        override fun getPage(): Page {
            val pageControllerId: String =
                (delegate.pageInfo?.params?.get("pageKey")?.toString() ?: "default")
            val moduleName: String = delegate.pageInfo?.moduleName ?: "default"
            return Page("dre/$moduleName/$pageControllerId", false)
        }
    }

    // Uses component.userComponent rather than the argument; the loginManager and deviceStore
    // results are discarded.
    override fun injectComponent(userComponent: UserComponent) {
        val appComponent = component.userComponent
        this.activityHelper = appComponent.activityHelper()
        this.uiHelper = appComponent.uiHelper()
        this.appLifecycleObserver = appComponent.appLifecycleObserver()
        this.loadingProgress = component.loadingProgressProvider.get()
        appComponent.loginManager()
        this.userInfo = appComponent.userInfo()
        this.actionBarHelper = component.actionBarHelperProvider.get()
        this.navigationHelper = component.navigationHelperProvider.get()
        appComponent.deviceStore()
        this.trackingManager = appComponent.trackingManager()
        this.alertHelper = component.alertHelperProvider.get()
        this.userStore = appComponent.userStore()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.dre_activity)
        dreContainer = findViewById(R.id.hummer_container)
        progressBar = findViewById(R.id.dreProgressBar)
    }

    // A missing pageKey gives the string "null", because toString on a null Any? returns "null".
    override fun getPageKey(): String {
        val pageKey = delegate.page?.params?.get("pageKey")
        return pageKey.toString()
    }

    // Tries the loaded context's asset version first, then DREAssetManager.fetchAsset for the
    // module, and otherwise keeps "0"; if an exception occurs, assetVersion stays "0", so the next
    // call tries again.
    fun fetchAssetVersion(): String {
        if (assetVersion == "0") {
            try {
                var version = "0"
                version = delegate.dreContext?.dreAsset?.version ?: DREAssetManager.fetchAsset(
                    delegate.page.moduleName,
                    false
                )?.version ?: version
                assetVersion = version
            } catch (ex: Exception) {
            }
        }
        return assetVersion
    }

    // Clears the shared trigger only while it still holds this activity's listener, so a trigger
    // owned by another page is left running.
    fun disableLongLayoutTrigger() {
        with(DRELongLayoutTrigger) {
            if (listener == longLayoutListener) {
                listener = null
                enable = false
            }
        }
    }

    // Each lookup is cast safely, so a missing module or one of another type is skipped. Because
    // this runs on register, on worker creation and on every resume, the modules end up pointing
    // at the activity that bound them most recently.
    fun bindInstantModules(engine: DREEngine?) {
        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.navigateHelper =
            navigateHelper
        (engine?.getInstantModule("DREAppPermission") as? DREAppPermissionModule)?.provider =
            permissionProvider
        (engine?.getInstantModule("DRELocation") as? DRELocationModule)?.init(permissionProvider)
        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.iGetSessionId =
            sessionIdProvider
    }

    // Cancel records the choice and finishes the activity. Confirm shows the loading indicator,
    // registers assetUpdateListener and then requests an update tagged "retry"; the listener's
    // result decides between a recreate and another dialog.
    fun showRetryDialog() {
        DialogHelper.showTwoButtonDialog(
                this, 0, R.string.sp_label_bundle_fail_retry,
                R.string.bt_action_cancel, R.string.bt_action_confirm,
            object : com.dalveren.materialdialogs.MaterialDialog.DialogCallback() {
                override fun onNegative(dialog: com.dalveren.materialdialogs.MaterialDialog) {
                    trackRenderShowRetryDialogClickCancel(delegate.page, null)
                    finish()
                }

                override fun onPositive(dialog: com.dalveren.materialdialogs.MaterialDialog) {
                    loadingProgress.show()
                    with(DREAssetManager) {
                        addAssetUpdateListener(assetUpdateListener)
                        updateLatestAssets("retry")
                    }
                }
            }, false
        )
    }

    // The delegate is told about the finish after the platform call, so it sees every finish,
    // including those from the retry dialog and render failures.
    override fun finish() {
        super.finish()
        delegate.finish()
    }

    // Derived from the tracking path; any exception gives PageType.UNDEFINED.
    override fun getPageType(): PageType = runCatching {
        PageTypeUtils.getPageType(pageTracking.getPage().path)
    }.getOrDefault(PageType.UNDEFINED)

    // Besides binding modules, this makes the activity the worker listener, so a later worker
    // creation rebinds through onWorkerCreated, and it registers the engine with the GC handler
    // under the page path.
    override fun initDRERegister(context: DREContext) {
        super<DRERenderHost>.initDRERegister(context)
        context.mEngine?.impressionListener = DREGAShopeeBITracker.impressionListener
        bindInstantModules(context.mEngine)
        delegate.dreContext?.mWorkerListener = this
        PageNavigationGCHandler.register(pageTracking.getPage().path, context.mEngine)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data the method returns, so JS receives no onPageResult.
        data ?: return
        runCatching {
            delegate.onActivityResult(requestCode, resultCode, data)
            ShopeeApplication.getInstance().component.activityResultDispatcher()
                .dispatch(this, resultCode, data)
            // Priority order: popData (parsed, or the default result if parsing yields nothing),
            // then the PUSH_DATA_KEY string, then NavigatorConstants.DEFAULT_RESULT.
            val result = if (data.hasExtra("popData")) {
                val popData = NavigateHelper.parsePopData(this, data)
                popData?.data ?: NavigatorConstants.DEFAULT_RESULT
            } else if (data.hasExtra("PUSH_DATA_KEY")) {
                data.getStringExtra("PUSH_DATA_KEY")
            } else {
                NavigatorConstants.DEFAULT_RESULT
            }
            delegate.dreContext?.jsPage?.callFunction("onPageResult", result)
        }.onFailure {
            ApmLogger.getInstance().reportException(it)
            SpLoggerHelper.logException(it)
        }
    }

    override fun onBackPressed() {
        // The delegate gets the first chance to consume the back press; the activity falls back to
        // the default only when it returns false.
        if (delegate.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        Shook.tracer.begin("dre_page_open")
        // Runs before super.onCreate, so the page data that the following steps read through
        // delegate.page and pageTracking is set up first.
        delegate.initData()
        super.onCreate(savedInstanceState)
        PageTrackManager.markStage(this, "onCreate", "default", "")
        try {
            // Fetched from remote config once per process and kept in the companion field; a null
            // or empty value is not added to the page params, and exceptions are ignored so that
            // creation continues.
            if (presearchConfig == null) {
                presearchConfig = ShopeeApplication.getInstance().component
                    .remoteConfigStore()
                    .getString("presearch_v2")
            }
            val config = presearchConfig
            if (config != null && config.isNotEmpty()) {
                delegate.page.params?.put("presearch_v2", config)
            }
        } catch (ex: Exception) {
        }
        if (preSearchPage == pageTracking.getPage().path) {
            PreloadManager.preloadSDPTemplateIfNeeded()
        }
        val pagePath = pageTracking.getPage().path
        // The search-result flag is updated only while DRESearchPageState is enabled, and is set
        // from whether the path contains SEARCH_RESULT.
        if (DRESearchPageState.isEnabled()) {
            DRESearchPageState.isSearchResultPage = pagePath.contains("SEARCH_RESULT", false)
        }
        modifyEndStepInDreTrackingData(delegate.page, "container")
        trackBridgeContainerInitSuccess(delegate.page, null)
        LCPPerfTrackerUtils.trackInit()
        appendRenderStartTimeInDreTrackingData(delegate.page)
        with(ShopeeApplication.getInstance().component) {
            appLifecycleObserver().register(this@DRESinglePageActivity)
        }
        // Posting to the UI thread delays the delegate's onCreate until this onCreate has
        // returned.
        UiThreadUtils.post { delegate.onCreate(savedInstanceState) }
        if (delegate.useSkeleton()) {
            progressBar.hide()
        }
        if (StatusBarThemeUtils.shouldApplyTheme(this)) {
            StatusBarThemeUtils.applyTheme(this)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // A threshold of zero or less leaves the trigger off. If another page already enabled it,
        // this page does not take it over, and disableLongLayoutTrigger later leaves that page's
        // listener in place.
        val lcpThreshold = ConfigManager.getIntConfig("dre_long_layout_lcp_threshold", "shopee_performance-android")
        if (lcpThreshold > 0 && !DRELongLayoutTrigger.enable) {
            DRELongLayoutTrigger.enable = true
            DRELongLayoutTrigger.listener = longLayoutListener
            DRELongLayoutTrigger.threshold = lcpThreshold
        }
        PageTrackManager.reportStage(this, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the asset listener stops a retry still in flight from recreating or showing a
        // dialog on a destroyed activity.
        DREAssetManager.removeAssetUpdateListener(assetUpdateListener)
        delegate.onDestroy()
        ShopeeApplication.getInstance().component
            .appLifecycleObserver()
            .unregister(this)
        // Each binding is cleared only if it still holds this activity's object, so bindings made
        // by a newer activity on the same engine survive.
        if (delegate.dreContext?.mWorkerListener == this) {
            delegate.dreContext?.mWorkerListener = null
        }
        val engine = delegate.dreContext?.mEngine

        (engine?.getInstantModule("DRENavigator") as? DRENavigationModule)?.let {
            if (it.navigateHelper == navigateHelper) {
                it.navigateHelper = null
            }
            if (it.iGetSessionId == sessionIdProvider) {
                it.iGetSessionId = null
            }
        }

        (engine?.getInstantModule("DREAppPermission") as? DREAppPermissionModule)?.let {
            if (it.provider == permissionProvider) {
                it.provider = null
            }
        }

        (engine?.getInstantModule("DRELocation") as? DRELocationModule)
            ?.destroy(permissionProvider)

        // A debug-only JS heap dump written to the external cache with a timestamped file name;
        // nothing is written when there is no external cache directory or no JS executor.
        if (DebugUtil.shouldDumpJsMem()) {
            if (delegate.dreContext?.mEngine?.jsExecutor != null) {
                val absolutePath = applicationContext.externalCacheDir?.absolutePath
                if (absolutePath != null) delegate.dreContext?.mEngine?.jsContext?.let { jsc ->
                    JavaScriptRuntime.dumpMemory(
                        jsc.identify,
                        "$absolutePath/${System.currentTimeMillis()}_host.heapsnapshot"
                    )
                }
            }
        }

        LcpEndNotifier.listeners.remove(lcpListener)

        //clear prefetch cache
        ImagePrefetcher.clear(this)

        //Clear presearch cache
        if (DREPresearchPreload.isEnabled()) {
            val path = pageTracking.getPage().path ?: ""
            if ("dre/searchModule/PRE_SEARCH" == path) {
                DREPresearchPreload.clear()
            }
        }

        // These page-data and preload caches are shared, so any DRE page being destroyed clears
        // them and stops the auto preloader.
        DREPageDataCache.cache.clear()
        DREPagePreloader.moreItemPreloadKey = null
        DREPagePreloader.autoPreloader?.cancel()

        //Clear moreItemImage cache
        if (DREMoreItemImagePreload.getConfig().enableDiskCache) {
            val path = pageTracking.getPage().path ?: ""
            if (path.contains("SEARCH_RESULT", false)) {
                val storage = DREMoreItemImagePreload.diskStorage
                val index = storage.index
                // The disk-index keys are copied under the index lock so the cleaning task works
                // on a fixed list while the index keeps changing.
                val keys = synchronized(index) {
                    index.entries.keys.toList()
                }
                val cleaner = ImageDiskCleaner(storage.directory)
                // the cleaner runs only once per instance
                if (!cleaner.started.getAndSet(true)) {
                    // Cleaning is scheduled on the IO pool with a 30-second delay.
                    ThreadTaskBuilder<Any>().apply {
                        type = ThreadPoolType.IO
                        delay = 30L
                        timeUnit = TimeUnit.SECONDS
                        task = ImageDiskCleanTask(cleaner, keys)
                    }.execute()
                }
            }
        }

        warmUpController?.let { controller ->
            runCatching {
                controller.pageDelegate.onDestroy()
            }
            warmUpController = null
        }
    }

    override fun onPageRenderFailed(e: Exception) {
        super<DRERenderHost>.onPageRenderFailed(e)
        // The engine is marked as errored before the branch below decides between retry and
        // finish.
        delegate.dreContext?.mEngine?.engineStatus = EngineStatus.EngineStateError
        // If no asset can be fetched for the module, the render failure is reported as a built-in
        // package failure and a retry is offered; otherwise the original exception is reported and
        // the page finishes without a dialog.
        if (delegate.page != null && DREAssetManager.fetchAsset(delegate.page.moduleName) == null) {
            val callback = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            callback?.onException(RuntimeException("build in package render fail"))
            loadingProgress.hide()
            showRetryDialog()
        } else {
            val callback = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            callback?.onException(e)
            trackRenderNotShowRetryDialog(delegate.page, null)
            finish()
        }
    }

    override fun onPageRenderSucceed(context: DREContext, value: JSValue) {
        super<DRERenderHost>.onPageRenderSucceed(context, value)
        // LCP notices are listened for only after a successful render, so onLcpEnd cannot run for
        // a page that failed.
        LcpEndNotifier.listeners.add(lcpListener)
        progressBar.hide()
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
        disableLongLayoutTrigger()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionProvider.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
        bindInstantModules(delegate.dreContext?.mEngine)

        // A pre-search page without a controller schedules warmUp after the configured timeout;
        // repeated resumes can post more than once, which warmUp's own checks absorb.
        // Search-result pages instead record a WarmUpStarted stage when tracking is requested.
        if (WarmUpConfig.warmUpEnable) {
            with(pageTracking.getPage().path) {
                if (contains("PRE_SEARCH", false) && warmUpController == null) {
                    dreContainer?.postDelayed(
                        { warmUp() }, WarmUpConfig.warmUpTimeoutMillis
                    )
                }

                if (contains("SEARCH_RESULT", false) && WarmUpConfig.needTrackWarmUpActive) {
                    PageTrackManager.markStage(this@DRESinglePageActivity, "WarmUpStarted", "default", "")
                    PageTrackManager.reportStage(this@DRESinglePageActivity, "WarmUpStarted")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The delegate sees every touch, and the return value is always that of the default
        // handling.
        delegate.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun hasActionBar(): Boolean {
        return false
    }

    override fun onAttachView(view: BaseView<*>) {}
    override fun onDetachView(view: BaseView<*>) {}

    override fun getComponent(): Any {
        return component
    }

    // Rechecks all conditions because it runs after a delay: the activity may be destroyed by
    // then, or a controller may already exist from an earlier post.
    private fun warmUp() {
        val source = pageTracking.getPage().path
        if (isDestroyed) {
            return
        }
        if (!source.contains("PRE_SEARCH")) {
            return
        }

        if (warmUpController != null) {
            return
        }

        warmUpController = WarmUpController(this, pageTracking, fetchAssetVersion())
    }

    override fun requestPermission(request: PermissionRequest, callback: PermissionManager.Callback) {
        permissionProvider.requestPermissions(this, request, callback)
    }

    override fun getDREContainer(): DRELayout {
        // The fallback layout is new on every call and is never added to the view hierarchy.
        return dreContainer ?: DRELayout(this)
    }

    override fun getDREPageId(): Long {
        return delegate.getDREPageId()
    }

    override fun initDataInHost(): Boolean {
        return true
    }

    override fun setPageResult(code: Int, data: Intent?) {
        setResult(code, data)
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun getHostIntent(): Intent {
        return intent
    }

    override fun getPageTracking(): PageTracking {
        return pageTracking
    }

    override fun useSkeleton(): Boolean {
        return delegate.useSkeleton()
    }

    // Called when the context's worker engine is created, so that the new engine's modules get
    // this activity's helpers.
    override fun onWorkerCreated(engine: DREEngine?) {
        bindInstantModules(engine)
    }

    override fun onActivityCreated(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    // App lifecycle callbacks arrive for any activity, so only those naming this one reach the
    // delegate.
    override fun onAppInBackground(application: ShopeeApplication?, activity: Activity?) {
        if (activity == this) {
            delegate.onAppInBackground()
        }
    }

    override fun onAppInForeground(application: ShopeeApplication?, activity: Activity?) {
        if (activity != this) {
            return
        }
        delegate.onAppInForeground()
    }

    companion object {
        /**
         * Shared by all instances for the life of the process; set by the first onCreate that
         * reads a non-null value from remote config.
         */
        @JvmField
        var presearchConfig: String? = null
    }
}
