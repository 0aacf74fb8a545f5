/*
 * Hosts a page rendered by the DRE engine inside a container view. For the Me tab, it can also add
 * a native header with chat, cart and settings shortcuts, whose background comes from a cached
 * drawable, a remote image or a bundled drawable. The constructor builds the DREView and registers
 * with the app lifecycle and the home handler, and onDestroy undoes those registrations. onShow
 * merges pending jump params into the props, posts engine start or initialization, and starts Me
 * data preloading. onHide stops the preloader and releases its task. skipNextShow is shared
 * between onAppInForeground and handleDreInitResult, which reports the outcome of DRE
 * initialization.
 */
package com.dalveren.app.ui.home.dre

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.gson.JsonObject
import com.dalveren.addon.common.GsonUtil
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.listeners.ActivityLifeCycleListener
import com.dalveren.app.application.touchevent.TouchEventManager
import com.dalveren.app.dre.DreImageLoader
import com.dalveren.app.dre.preload.DrePreloadRegistry
import com.dalveren.app.react.MePagePreloadTask
import com.dalveren.app.react.ReactPreloader
import com.dalveren.app.react.pagetrack.PageTrackManager
import com.dalveren.app.react.prefetch.image.cart.MeDataRequest
import com.dalveren.app.react.prefetch.image.me.MeBlurHelper
import com.dalveren.app.react.prefetch.image.me.MeDataCallback
import com.dalveren.app.react.prefetch.image.me.MeDataPreloader
import com.dalveren.app.react.prefetch.image.me.MeHeaderDimens
import com.dalveren.app.react.prefetch.image.me.MeHeaderState
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.tracking.autotrack.DreAutoTracker
import com.dalveren.app.ui.base.BaseTabView
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.MeTabView
import com.dalveren.app.ui.home.handler.HomeHandlerHost
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.autotracker.interfaces.IAutoTrackInitializer
import com.dalveren.autotracker.interfaces.IAutoTracker
import com.dalveren.br.R
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.context.EngineStatus
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.render.style.DRELongLayoutTrigger
import com.dalveren.luban.common.utils.page.PageTracking as IPageTracking
import com.dalveren.luban.common.utils.page.PageTrackingProvider as IPageTrackInitializer
import com.dalveren.sdk.util.UiThreadUtils as ThreadUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.jetbrains.annotations.NotNull

/**
 * tabContext is used both as the tracking host when it is an Activity and as the home-handler
 * source when it is a HomeHandlerHost.Owner; propsString is handed unchanged to the DREView and
 * the auto tracker.
 */
class DRETabView(
    private val tabContext: Context,
    private val tabId: String,
    propsString: String,
    injector: DREView.Injector,
) : BaseTabView(tabContext), View.OnClickListener, IAutoTrackInitializer, IPageTrackInitializer,
    ActivityLifeCycleListener {

    /**
     * Set once in init to tabContext; every stage marker checks that it is an Activity before
     * using it.
     */
    private var hostContext: Context? = null

    private var tabContainer: DreContainerView? = null

    /**
     * Stays empty unless tabId contains "ME_PAGE"; it keys the DREView, the auto tracker and the
     * bundle-version lookups in getDreBundleVer.
     */
    private var pageName: String = ""

    private var pageType: String = ""

    private var propsString: String? = null

    private var dreView: DREView? = null

    private var autoTracker: DreAutoTracker? = null

    /**
     * Set in onAppInForeground when the page-view toggle is off; handleDreInitResult skips one
     * metric report while it is true and then resets it.
     */
    private var skipNextShow: Boolean = false

    private var homeHandlerCallback: HomeHandlerCallback? = null

    private var meRootLayout: LinearLayout? = null

    private val initTimeoutMs: Int = 500

    private var meBlurHelper: MeBlurHelper? = null

    /**
     * Read from dreView once, on first access, and the result, null included, is kept for the life
     * of this view.
     */
    private val dreActivityDelegate: DREActivityDelegate? by lazy { dreView?.dreActivityDelegate }

    var mAnimatedLoading: View? = null

    private val pageTrackingListener: IPageTracking = DrePageTrackingListener(this)

    private val dreViewListener: DreViewListener = DreViewListener(this)

    private val dreViewStateListener: DreViewStateListener = DreViewStateListener(this)

    /**
     * Pending overrides that the next onShow merges into the props; getPropsAndJumpParams clears
     * it, so each merge happens once.
     */
    private var jumpParams: JsonObject? = null

    /**
     * "0" means not yet resolved; getDreBundleVer retries the lookup on each call while the value
     * stays "0".
     */
    private var dreBundleVersion: String = "0"

    /**
     * Created only when tabId contains "ME_PAGE"; while it is null, the preload blocks in onShow
     * and onHide are skipped.
     */
    private var meDataPreloader: MeDataPreloader? = null

    private var lifecycleObserver: DRELifecycleObserver = DRELifecycleObserver(this)

    private val assetUpdateListener: DreAssetUpdateListener = DreAssetUpdateListener(this)

    /**
     * The order matters: pageName and pageType must be set before the DREView is built because
     * they are passed into it, and the tracking markers bracket each construction step.
     */
    init {
        hostContext = tabContext
        lifecycleObserver.register()
        trackTabEvent("onTabViewInit")
        // The non-null assertion holds because hostContext was assigned just above.
        tabContainer = DreContainerView(hostContext!!).also { it.enableContainer(true) }
        this.propsString = propsString
        val isMeTab = tabId.contains("ME_PAGE")
        if (isMeTab) {
            pageName = "mePage"
            pageType = "ME_PAGE"
        }
        trackTabEvent("onTabViewInitDreView")
        dreView = DREView(tabContext, pageName, pageType, this.propsString, injector, null, null)
        trackTabEvent("onTabViewInitDreViewFinish")
        ShopeeApplication.get().component.appLifecycleObserver().register(this)
        autoTracker = DreAutoTracker(pageName, propsString)
        // The listener is added before the view is placed in the container, so it is attached
        // before any rendering starts.
        dreView?.listeners?.add(dreViewListener)
        tabContainer?.setContentView(dreView)
        addView(tabContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        // The callback is stored so that onDestroy can remove the same instance from the handler's
        // list.
        if (tabContext is HomeHandlerHost.Owner) {
            val homeHandler = tabContext.getHomeHandler()
            if (homeHandler != null) {
                homeHandlerCallback =
                    HomeHandlerCallback(this).apply { homeHandler.callbacks.add(this) }
            }
        }
        // The header is inserted at index 0 of dreView, so it lays out before the DRE content. It
        // is added only when isMePage holds and MeHeaderState is enabled.
        if (isMePage()) {
            val meHeaderState = MeHeaderState
            if (meHeaderState.isEnabled()) {
                val view =
                    LayoutInflater.from(getContext()).inflate(R.layout.me_page_header, null, false)
                dreView?.addView(view, 0)
                val relativeLayout: RelativeLayout? = view.findViewById(R.id.rv_me_header)
                meRootLayout = view.findViewById(R.id.ll_me_root)
                val blurView: View? = view.findViewById(R.id.view_blur)
                // The same top margin is applied to all three icons, and each icon sends its
                // clicks to onClick.
                val padding: Int = MeHeaderDimens.getIconTopMargin()
                relativeLayout!!.run {
                    findViewById<AppCompatImageView>(R.id.iv_chat).run {
                        setOnClickListener(this@DRETabView)
                        val chatParams = layoutParams as RelativeLayout.LayoutParams
                        chatParams.topMargin = padding
                        layoutParams = chatParams
                    }
                    findViewById<AppCompatImageView>(R.id.iv_cart).run {
                        val cartParams = layoutParams as RelativeLayout.LayoutParams
                        cartParams.topMargin = padding
                        setOnClickListener(this@DRETabView)
                        layoutParams = cartParams
                    }
                    findViewById<AppCompatImageView>(R.id.iv_setting).run {
                        val settingParams = layoutParams as RelativeLayout.LayoutParams
                        settingParams.topMargin = padding
                        setOnClickListener(this@DRETabView)
                        layoutParams = settingParams
                    }
                }
                val mlayoutParams = relativeLayout.layoutParams
                // Logged-in users get the taller header and a background chosen in this order: the
                // cached drawable (which also shows the blur view), then the remote URL when
                // remote backgrounds are enabled and the URL is non-empty, then the bundled
                // drawable.
                if (ShopeeApplication.get().userInfo?.isLoggedIn == true) {
                    mlayoutParams.height = MeHeaderDimens.getHeaderHeight(true)
                    relativeLayout.layoutParams = mlayoutParams
                    val bgUrl = MeHeaderState.backgroundUrl
                    if (meHeaderState.hasCachedBackground() && MeHeaderState.cachedBackground != null) {
                        blurView!!.visibility = View.VISIBLE
                        relativeLayout.background = MeHeaderState.cachedBackground
                        if (MeHeaderDimens.isBlurEnabled()) {
                            bindBlurLayout(meRootLayout)
                        }
                    } else if (meHeaderState.isRemoteBackgroundEnabled() && !TextUtils.isEmpty(bgUrl)) {
                        val displayWidth: Int = ConfigCenter.getScreenWidth()
                        val displayHeight: Int = MeHeaderDimens.getHeaderHeight(true)
                        // The image is decoded at screen width by logged-in header height,
                        // center-cropped, and delivered to DreBackgroundTarget, which receives the
                        // header, the blur view and this tab.
                        DreImageLoader.getImageLoader().with(getContext()).load(bgUrl).diskCacheStrategy(DiskCacheStrategy.DEFAULT).override(displayWidth, displayHeight).centerCrop().into(DreBackgroundTarget(relativeLayout, blurView, this))
                    } else {
                        // In the fallback case the blur view is hidden, but blur binding still
                        // depends only on the MeHeaderDimens switch.
                        blurView!!.visibility = View.GONE
                        relativeLayout.setBackgroundResource(R.drawable.me_header_background)
                        if (MeHeaderDimens.isBlurEnabled()) {
                            bindBlurLayout(meRootLayout)
                        }
                    }
                } else {
                    // Logged-out users always get the shorter header and the bundled background;
                    // the cached and remote images are not consulted.
                    blurView!!.visibility = View.GONE
                    mlayoutParams.height = MeHeaderDimens.getHeaderHeight(false)
                    relativeLayout.layoutParams = mlayoutParams
                    relativeLayout.setBackgroundResource(R.drawable.me_header_background)
                    if (MeHeaderDimens.isBlurEnabled()) {
                        bindBlurLayout(meRootLayout)
                    }
                }
            }
        }
        if (isMeTab) {
            meDataPreloader = MeDataPreloader()
        }
        trackTabEvent("onTabViewInitFinish")
    }

    /**
     * Without jump params, the stored props are returned as they are. Otherwise the props are
     * parsed (a null parse becomes an empty object), each jump key overwrites or adds its value,
     * and jumpParams is cleared. For example, props {"a":1,"b":2} with jump {"b":3} give
     * {"a":1,"b":3}. The merged text is not stored back, so the next call returns the original
     * props.
     */
    private fun getPropsAndJumpParams(): String? {
        if (jumpParams == null) {
            return propsString
        }
        val originParams = GsonUtil.GSON.fromJson(propsString, JsonObject::class.java) ?: JsonObject()
        val params = jumpParams
        if (params != null) {
            params.entrySet().forEach { (key, _) ->
                originParams.add(key, jumpParams!!.get(key))
            }
            jumpParams = null
        }
        return originParams.toString()
    }

    /**
     * Reports the hide to tracking, the DREView and APM, then tears down the Me preloader if it is
     * enabled and still active.
     */
    override fun onHide() {
        super.onHide()
        val host = hostContext
        if (host != null && host is Activity) {
            PageTrackManager.markStage(host, "onTabHide", "", "")
        }
        dreView?.onTabHidden()
        ApmLogger.onPageHide(this, pageTrackingListener)
        val preloader = meDataPreloader
        if (preloader != null && preloader.isEnabled && preloader.isActive) {
            TouchEventManager.removeListener(preloader.touchListener)
            preloader.clearTasks()
            val task = preloader.preloadTask
            // A task is released only once. If it is not already cancelled, its listener gets
            // onFinished when it had not finished, the task is cancelled, it is removed from the
            // shared registry under the registry lock, and the cache is flagged released before
            // its lists are cleared under the cache's own monitor.
            if (!task.isCancelled) {
                if (!task.isFinished) {
                    task.isFinished = true
                    task.listener.onFinished()
                }
                task.isCancelled = true
                synchronized(DrePreloadRegistry.lock) {
                    DrePreloadRegistry.tasks.remove(task)
                }
                val cache = task.cache
                cache.isReleased = true
                synchronized(cache) {
                    cache.pendingItems.clear()
                    cache.loadedItems.clear()
                }
            }
            // With isActive false, the preload block in a later onShow is skipped unless isActive
            // is set true again.
            preloader.isActive = false
        }
    }

    /**
     * Clears the hidden flag, binds page tracking and runs the one-shot Me page preload. It then
     * writes merged props into the page intent, posts the engine start, and, for an active
     * preloader, restarts data loading.
     */
    override fun onShow() {
        super.onShow()
        dreView?.isTabHidden = false
        val host = hostContext
        if (host != null && host is Activity) {
            PageTrackManager.bindTab(host, this, getPageTracking())
            PageTrackManager.markStage(host, "onTabShow", "", "")
            if (isMePage()) {
                val activity = hostContext as Activity
                // The flag is reset before the task runs, so the Me page preload executes once per
                // time the flag is raised.
                if (ReactPreloader.shouldPreloadMePage) {
                    ReactPreloader.shouldPreloadMePage = false
                    ReactPreloader.execute(MePagePreloadTask(activity))
                }
            }
        }
        // This call consumes jumpParams. The merged props are written into the NavPage params
        // under "propsString" only when the intent carries a NavPage and the props are non-empty.
        val props = getPropsAndJumpParams()
        dreView?.let { view ->
            val serializableExtra = view.pageIntent?.getSerializableExtra("PAGE_MODEL")
            if (serializableExtra is NavPage && !props.isNullOrEmpty()) {
                serializableExtra.params["propsString"] = props
            }
        }
        // The work runs in a later UI-thread pass and is dropped if the view is detached by then.
        // The delegate decides between a full tab initialization and a plain restart, and nothing
        // happens if it is null.
        ThreadUtils.post {
            if (!isAttachedToWindow) {
                return@post
            }
            dreActivityDelegate?.run {
                if (mTabShouldInit) {
                    tryInitializeTab()
                } else {
                    dreView?.startDre()
                }
            }
        }
        // The tab must be hosted by an Activity
        context as Activity
        ApmLogger.onPageShow(this, getPageTracking())
        val preloader = meDataPreloader
        // The touch listener added here is the one onHide removes. The data request is keyed per
        // user so that cached results are not shared across accounts.
        if (preloader != null && preloader.isEnabled && preloader.isActive) {
            TouchEventManager.listeners.add(preloader.touchListener)
            val userInfo = ShopeeApplication.get()?.userInfo
            // A present, logged-out user gets the non-login key. Otherwise the user id is
            // appended, so user 42 gives "ME_PAGE_DATA_V2_42", and a null userInfo appends the
            // text "null".
            val dataKey = if (userInfo != null && !userInfo.isLoggedIn) {
                "ME_PAGE_DATA_V2_NON_LOGIN"
            } else {
                "ME_PAGE_DATA_V2_" + userInfo?.userId
            }
            MeDataRequest().load(dataKey, MeDataCallback(preloader, dataKey))
            val threshold = ConfigManager.getIntConfig("dre_long_layout_lcp_threshold", "shopee_performance-android")
            // The trigger is configured only for a positive threshold and only while it is
            // disabled, so the first qualifying show sets the listener and threshold, and later
            // shows leave them unchanged.
            if (threshold > 0) {
                if (!DRELongLayoutTrigger.enable) {
                    DRELongLayoutTrigger.enable = true
                    DRELongLayoutTrigger.listener = preloader.longLayoutListener
                    DRELongLayoutTrigger.threshold = threshold
                }
            }
        }
    }

    /**
     * One helper is created lazily and reused, so removeMeHeader can detach the same instance; a
     * null layout still creates the helper but attaches nothing.
     */
    fun bindBlurLayout(layout: LinearLayout?) {
        if (meBlurHelper == null) {
            meBlurHelper = MeBlurHelper()
        }
        layout?.run {
            meBlurHelper!!.attach(this)
        }
    }

    /**
     * The lookup tries the existing engine's bundle, then the delegate's context asset, then a
     * fetch from the asset manager, falling back to "0". A thrown exception is reported and leaves
     * the cached value as it was, so a later call retries.
     */
    fun getDreBundleVer(): String {
        if (dreBundleVersion == "0") {
            try {
                dreBundleVersion = DREEnginePool.getExistingDREEngine(pageName, false)?.bundleInfo?.dreAsset?.version ?: dreActivityDelegate?.dreContext?.dreAsset?.version
                        ?: DREAssetManager.fetchAsset(pageName, false)?.version ?: "0"
            } catch (e: Exception) {
                ApmLogger.get().reportException(e)
            }
        }
        return dreBundleVersion
    }

    /**
     * Marks are recorded only when the host is an Activity; init assigns hostContext first so that
     * its own markers are recorded.
     */
    fun trackTabEvent(event: String) {
        val host = hostContext
        if (host != null && host is Activity) {
            PageTrackManager.markStage(host, event, "", "")
        }
    }

    /**
     * Acts only when the home screen is current and the Me tab is shown in DRE mode. With the
     * toggle on, it also flags the DREView so it knows it is coming back from the background.
     */
    override fun onAppInBackground(activity: ShopeeApplication?, currentActivity: Activity?) {
        if (currentActivity is HomeActivity && isMeTabActive(currentActivity)) {
            dreView?.getLifeCycleHandler2DREView()?.let {
                it.onAppBackground()
            }
            if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_report_pv_or_impression_opt", true)) {
                dreView?.recoverFromBackGround = true
            }
        }
    }

    /**
     * With the toggle on, the flag is cleared and a page-view lifecycle event is sent. With it
     * off, skipNextShow suppresses the next init metric and the foreground event is forwarded
     * instead.
     */
    override fun onAppInForeground(activity: ShopeeApplication?, currentActivity: Activity?) {
        if (currentActivity is HomeActivity && isMeTabActive(currentActivity)) {
            if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_report_pv_or_impression_opt", true)) {
                dreView?.recoverFromBackGround = false
                dreView?.sendLifeCycleEvent("APP_BECOME_ACTIVE_REPORT_PAGE_VIEW")
            } else {
                skipNextShow = true
                dreView?.getLifeCycleHandler2DREView()?.let {
                    it.onAppForeground()
                }
            }
        }
    }

    /**
     * Each header icon maps to a fixed navigation route; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_chat -> {
                NativeNavigator.navigate("n/CHAT_LIST")
            }

            R.id.iv_cart -> {
                NativeNavigator.navigate("rn/@shopee-rn/cart/CART_PAGE")
            }

            R.id.iv_setting -> {
                NativeNavigator.navigate("n/ACCOUNT_SETTINGS")
            }
        }
    }

    /**
     * Reverses the registrations made in init. The listener is removed before the DREView is
     * destroyed so that no callback reaches this tab during teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycleObserver.unregister()
        if (tabContext is HomeHandlerHost.Owner) {
            val homeHandler = tabContext.getHomeHandler()
            if (homeHandler != null) {
                homeHandlerCallback?.let { homeHandler.callbacks.remove(it) }
            }
        }
        ShopeeApplication.get().component.appLifecycleObserver().unregister(this)
        dreView?.listeners?.remove(dreViewListener)
        dreView?.destroy()
        DREAssetManager.removeAssetUpdateListener(assetUpdateListener)
    }

    /**
     * True when tabId occurs inside the fixed route string. This differs from the test in init,
     * which checks whether tabId contains "ME_PAGE".
     */
    fun isMePage(): Boolean {
        return "@shopee-rn/me/ME_PAGE".contains(this.tabId)
    }

    /**
     * True only when the current tab id is "me", that tab is a MeTabView, and it reports DRE mode.
     */
    fun isMeTabActive(currentActivity: Activity): Boolean {
        if (currentActivity is HomeActivity) {
            currentActivity.tabController?.run {
                if (this.currentTabId == "me") {
                    (this.getTab("me") as? MeTabView)?.let {
                        return it.isDreMode()
                    }
                }
            }
        }
        return false
    }

    /**
     * Detaches blur from the stored root, removes the header found by id from dreView, and clears
     * the cached background. A header built later then falls through to the remote or bundled
     * background.
     */
    fun removeMeHeader() {
        val meHeader = findViewById<View>(R.id.ll_me_root)
        if (MeHeaderDimens.isBlurEnabled()) {
            meBlurHelper?.apply {
                if (meRootLayout != null) {
                    detach(meRootLayout!!)
                }
            }
        }
        meHeader?.run {
            dreView?.removeView(meHeader)
            MeHeaderState.cachedBackground = null
        }
    }

    override fun getAutoTracker(): IAutoTracker? {
        return autoTracker
    }

    fun getDREView(): DREView? {
        return dreView
    }

    override fun getPageTracking(): IPageTracking {
        return pageTrackingListener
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

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Stored until the next onShow merges it; a second call before then replaces the first object
     * instead of combining them.
     */
    fun setJumpParams(@NotNull jumpParams: JsonObject) {
        this.jumpParams = jumpParams
    }

    companion object {
        const val UNUSED_INT = 0

        /**
         * On failure, the engine is marked errored, the default namespace handler receives the
         * exception, and the delegate's render timeout is triggered. On success, the DREView is
         * notified and a scroll listener is attached. The platform metric is then reported, unless
         * skipNextShow is set, in which case the flag is reset and no report is sent.
         */
        @JvmStatic
        fun handleDreInitResult(isSuccess: Boolean, view: DRETabView) {
            if (!isSuccess) {
                view.dreActivityDelegate?.dreContext?.mEngine?.engineStatus = EngineStatus.EngineStateError
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(RuntimeException("DREView#init failed"))
                view.dreActivityDelegate?.renderTimeOut()
            } else {
                view.dreView?.onDreInitSuccess()
                view.dreActivityDelegate?.let { delegate ->
                    delegate.dreViewStateHooker
                        ?.listenRecyclerViewScrollState(DreRecyclerScrollListener())
                }
                if (!view.skipNextShow) {
                    androidx.concurrent.futures.a.b(9095)
                        ?.setPageName("MePagePlatform")
                        ?.addValue(1.0)
                        ?.addValue(1.0)
                        ?.addValue(1.0)
                        ?.report()
                } else {
                    view.skipNextShow = false
                }
            }
        }
    }
}
