/*
 * Hosts a floating banner view inside a home-page layout cell and controls when that view is
 * created, sized, shown and torn down. cellInited starts initTask on the first layout, either at
 * once or after DELAYED_TIME. initTask leads through homeRNContainerInitialized to loadRNOpt,
 * which builds the DREHomeViewHandler and adds its view centered at a stored size. Size messages
 * that arrive before the view is attached are kept in floatViewWidth and floatViewHeight, and
 * later ones edit its layout params directly. Home lifecycle callbacks and touch interception act
 * on the same handler, and onDestroy clears the shared state so the next cellInited starts over.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.garena.android.appkit.eventbus.EventBus
import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.eventbus.EventRegister
import com.garena.android.appkit.logging.Logger2
import com.dalveren.alpha.alphastart.aspect.PerfTraceLogger
import com.dalveren.app.apm.launch.LaunchInfoHolder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.HomeLifeCycleListener
import com.dalveren.app.ui.home.native_home.HomeLifeCycleObserver
import com.dalveren.app.ui.home.native_home.cell.dre.DREHomeViewHandler
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.web.protocol.notification.FloatingWindowShowMessage
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.leego.utils.ToastUtils
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder

class DRENativeCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ITangramViewLifeCycle {

    /**
     * Taken from the cell's service manager in cellInited; sendEvent does nothing while this is
     * null.
     */
    private var tangramEngine: TangramEngine? = null
    /**
     * Kept so registerViewLifeCycle can remove the previous listener before adding a new one.
     */
    private var homeViewLifeCycleCallback: HomeLifeCycleListener? = null
    /**
     * Must be assigned before loadRNOpt or registerViewLifeCycle run, since both read it.
     */
    lateinit var homeViewLifeCycleObserver: HomeLifeCycleObserver
    private var dreViewHandler: DREHomeViewHandler? = null

    /**
     * Name of the loaded module; loadRNOpt returns early for the same name, and while it is null
     * cellInited hides and empties the cell.
     */
    private var moduleName: String? = null
    private var props: String? = null
    /**
     * Set only when delayDreTaskAfterLaunch is on, so the delayed post and initDREContainer
     * together load the view at most once between destroys.
     */
    private var rnLoaded = false

    private val eventHandler: EventRegister = DRENativeCellEventHandler_(this)
    /**
     * Limits the start of initTask to the first cellInited after construction or onDestroy.
     */
    private var isFirstLayout = true

    //@formatter:off
    var draggingGesture: View.OnTouchListener? = null   //@formatter:on
        private set

    /**
     * moduleName is recorded before the handler is built, so a second call with the same name
     * returns early even if no view was produced. Each size falls back to a value computed from 90
     * only where applyFloatingWindowSize has not already stored one.
     */
    private fun loadRNOpt(moduleName: String, bundleName: String, props: String) {
        val homeActivity = ActivityHolder.getHomeActivity() ?: return
        if (moduleName == this.moduleName) {
            return
        }
        this.moduleName = moduleName

        dreViewHandler = DREHomeViewHandler(homeActivity, moduleName, bundleName, androidx.core.e.t(props), 90, 90)
        val dreView = dreViewHandler?.mDreView ?: return

        // Clears earlier content so only one banner view is attached.
        this.removeAllViews()

        if (floatViewWidth == -1) {
            floatViewWidth = androidx.cardview.a.i(90, context)
        }

        if (floatViewHeight == -1) {
            floatViewHeight = androidx.cardview.a.i(90, context)
        }

        val lp = LayoutParams(floatViewWidth, floatViewHeight)
        lp.apply {
            gravity = Gravity.CENTER
        }

        this.addView(dreView, lp)
        // 避免超出cell区域的内容被遮挡
        dreView.clipChildren = false
        ((dreView.getChildAt(0)) as? ViewGroup)?.clipChildren = false
        ((this)).clipChildren = false
        dreViewHandler?.onShowView()
        // The view is always shown first, then hidden again when the home page is not visible, so
        // its state matches the page.
        if (!homeViewLifeCycleObserver.visible) {
            dreViewHandler?.onHideView()
        }
    }

    /**
     * Keeps this method and its name through shrinking; the name equals the
     * HOME_RN_CONTAINER_INITIALIZED constant.
     */
    @Keep
    private fun homeRNContainerInitialized(event: Event?) {
        // With the delay on, whichever of the delayed post or initDREContainer arrives first loads
        // the view, and later calls stop here; with it off, repeats are stopped by loadRNOpt's
        // module check.
        if (delayDreTaskAfterLaunch) {
            if (rnLoaded) {
                return
            }
            rnLoaded = true
        }
        loadRNOpt("homepageBanners", "floatingWindow", "")
        // The rendered signal is posted only when both prefs checks report not ready.
        if (!ShopeeTaskPrefsProvider.of(ShopeeApplication.getInstance()).isPrefsReady() &&
            !ShopeeTaskPrefsProvider.of(ShopeeApplication.getInstance()).isRnPrefsReady()
        ) {
            EventBus.post("NATIVE_HOME_RENDERED", EventData(true), EventBus.BusType.UI_BUS)
        }
    }

    /**
     * Example: a width of 120 that arrives before the view is attached goes to floatViewWidth, so
     * loadRNOpt uses it instead of the 90-based default. After attachment it goes straight into
     * the view's layout params.
     */
    private fun applyFloatingWindowSize(floatingWindowShowMessage: FloatingWindowShowMessage) {
        floatingWindowShowMessage.dimensions?.width?.let {
            val width = it.toInt()
            dreViewHandler?.mDreView?.apply {
                if (!isDelayFinished()) {
                    floatViewWidth = androidx.cardview.a.i(width, this@DRENativeCell.context)
                } else {
                    layoutParams.width = androidx.cardview.a.i(width, this@DRENativeCell.context)
                }
            }
        }

        floatingWindowShowMessage.dimensions?.height?.let {
            val height = it.toInt()
            dreViewHandler?.mDreView?.apply {
                if (!isDelayFinished()) {
                    floatViewHeight = androidx.cardview.a.i(height, this@DRENativeCell.context)
                } else {
                    layoutParams.height = androidx.cardview.a.i(height, this@DRENativeCell.context)
                }
            }
        }

        // Only an attached view is relaid out and revealed; before that the cell stays as
        // cellInited left it.
        if (isDelayFinished()) {
            dreViewHandler?.mDreView?.requestLayout()
            this.visibility = VISIBLE
        }
    }

    private fun sendEvent() {
        tangramEngine?.apply {
            val busSupport = this.getService(BusSupport::class.java) as BusSupport
            // Runs before the view is loaded, because runInitTask calls this ahead of
            // homeRNContainerInitialized.
            busSupport.post(BusSupport.obtainEvent(FLOATING_WINDOW_DID_LAYOUT, null, null, null))
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        try {
            setBackgroundColor(Color.TRANSPARENT)
            // Until a module is loaded the cell stays invisible and empty; applyFloatingWindowSize
            // is what makes it visible again.
            if (moduleName == null) {
                this.visibility = INVISIBLE
                this.removeAllViews()
            }
            props = cell?.optStringParam("props")
            tangramEngine = cell?.serviceManager as TangramEngine
            if (isFirstLayout) {
                if (LaunchInfoHolder.instance == null) {
                    LaunchInfoHolder.instance = LaunchInfoHolder()
                }
                val c = LaunchInfoHolder.instance as LaunchInfoHolder
                if (!c.isRnRLoaded) {
                    PerfTraceLogger.logEvent(
                        "Home_View_Build",
                        "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#selfNativeHomePageRnLoadEnd",
                        null,
                        null,
                    )
                }
                // With the delay on, loading waits DELAYED_TIME after the first layout unless
                // initDREContainer starts it sooner; onDestroy removes a post that is still
                // pending.
                if (delayDreTaskAfterLaunch) {
                    postDelayed(initTask, DELAYED_TIME)
                } else {
                    initTask.run()
                }
                isFirstLayout = false
            }
        } catch (e: Throwable) {
            // Any failure is wrapped with the method name and passed to the reporting call; a
            // toast shows when that call returns false.
            val exception = Exception("DRENativeCell#cellInited", e)
            if (!androidx.appcompat.b.g(SpLoggerHelper, exception, exception)) {
                ToastUtils.showIfNotPublic(exception.toString())
            }
        }
    }

    /**
     * Computed once per instance; true when the config flag is set or HomePageConfigure allows
     * delayed init.
     */
    private val supportLazyInitDreContainer: Boolean by lazy { ShopeeApplication.getInstance().component.configPrefs().getBoolean("553c58c8fb5958f47152e02aa4a00b494de761bb7dc6e4f6e3e053fcbf754566", false) || HomePageConfigure.isDelayRnInit() }
    /**
     * True only when lazy init is supported and the config value is exactly "opt".
     */
    private val delayDreTaskAfterLaunch: Boolean by lazy { if (supportLazyInitDreContainer) ConfigManager.getConfig("app_performance.delay_dre_task_after_launch") == "opt" else false }
    private val initTask: Runnable = Runnable { runInitTask() }
    private fun runInitTask() {
        // Skips when the view is already loaded, so a delayed run after initDREContainer does
        // nothing.
        if (!rnLoaded) {
            sendEvent()
            homeRNContainerInitialized(null)
        }
    }

    /**
     * Acts only when delayDreTaskAfterLaunch is on; with it off, cellInited has already run
     * initTask.
     */
    fun initDREContainer(delayAfterLaunch: Boolean) {
        if (delayDreTaskAfterLaunch) {
            initTask.run()
        }
    }

    /**
     * Resets each flag and field so the next cellInited behaves like a first layout and loads the
     * module again.
     */
    fun onDestroy() {
        removeCallbacks(initTask)
        dreViewHandler?.onDestroy()
        moduleName = null
        props = null
        dreViewHandler = null
        rnLoaded = false
        isFirstLayout = true
        this.removeAllViews()
    }

    /**
     * When draggingGesture returns true, this view takes over the touch stream, and its children
     * stop receiving that gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val intercepted = super.onInterceptTouchEvent(ev)
        // 拖拽手势始终先收到事件
        return if (draggingGesture?.onTouch(this, ev) == true) true else intercepted
    }

    /**
     * Handler registration follows the bind cycle: registered here and unregistered in
     * postUnBindView.
     */
    override fun postBindView(cell: BaseCell<*>?) {
        eventHandler.register()
        eventHandler.registerUI()
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        Logger2.log(TAG, "postUnBindView: ")
        eventHandler.unregister()
    }

    /**
     * Repeated calls replace the previous listener rather than adding another. Pause and resume
     * only reach the view once isDelayFinished reports it attached.
     */
    fun registerViewLifeCycle() {
        homeViewLifeCycleCallback?.let {
            homeViewLifeCycleObserver.removeListener(it)
        }

        homeViewLifeCycleCallback = object : HomeLifeCycleListener {
            override fun onPause() {
                if (isDelayFinished()) {
                    dreViewHandler?.onHideView()
                }
            }

            override fun onResume() {
                if (isDelayFinished()) {
                    dreViewHandler?.onShowView()
                }
            }
        }
        homeViewLifeCycleCallback?.let {
            homeViewLifeCycleObserver.addListener(it)
        }
    }

    /**
     * Does nothing when no view or delegate exists yet.
     */
    fun sendFloatingBannersEvent(appear: Boolean) {
        val dreView = dreViewHandler?.mDreView
        val delegate = dreView?.dreActivityDelegate
        if (appear) {
            delegate?.homePageAppear()
        } else {
            delegate?.homePageDisappear()
        }
    }

    /**
     * The view gets layout params only when loadRNOpt adds it to this cell, so non-null params
     * mean it is attached.
     */
    private fun isDelayFinished(): Boolean {
        val dreView = dreViewHandler?.mDreView
        return dreView?.layoutParams != null
    }

    /**
     * The same listener also becomes draggingGesture, so onInterceptTouchEvent consults it before
     * children see events.
     */
    override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
        super.setOnTouchListener(onTouchListener)
        draggingGesture = onTouchListener
    }

    private fun hideFloatingBanner() {
        this.visibility = View.INVISIBLE
    }

    fun onFloatingBannerClose() {
        // Posted so it runs on the UI thread after work already queued on this view.
        post {
            hideFloatingBanner()
        }
    }

    fun onFloatingWindowShow(floatingWindowShowMessage: FloatingWindowShowMessage) {
        // Posting also orders size changes after a pending loadRNOpt on the same queue.
        post {
            applyFloatingWindowSize(floatingWindowShowMessage)
        }
    }

    companion object {
        const val TAG = "ReactNativeCell"
        const val TYPE = "ReactNative"
        const val BUNDLE_NAME_HOME_PAGE_FLOATING_BANNER = "HOME_PAGE_FLOATING_BANNER"
        const val HOME_RN_CONTAINER_INITIALIZED: String = "homeRNContainerInitialized"
        const val FLOATING_WINDOW_DID_LAYOUT: String = "FloatingWindowDidLayout"
        /**
         * Milliseconds cellInited waits before starting initTask when the delay is on.
         */
        const val DELAYED_TIME: Long = 5000
    }

    /**
     * -1 means unset. Written by applyFloatingWindowSize before the view is attached and read by
     * loadRNOpt.
     */
    @Volatile
    private var floatViewWidth = -1

    @Volatile
    private var floatViewHeight = -1
}
