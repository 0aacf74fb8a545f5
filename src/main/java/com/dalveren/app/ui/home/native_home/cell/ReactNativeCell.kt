/*
 * Hosts a React Native view as a floating banner inside a home-page layout cell and loads it once
 * per bind cycle. cellInited stores the props and engine and registers a bus handler. The first
 * onLayout then runs initTask, either at once or after DELAYED_TIME, and initTask leads to
 * homeRNContainerInitialized. That method loads the view on the UI thread through loadRN, or on a
 * cached pool thread through loadRNOpt, which posts the attach back. rnLoaded stops a second load,
 * and onDestroy resets state so the sequence can start again.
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
import androidx.cardview.a

import com.garena.android.appkit.eventbus.EventBus
import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.logging.Logger2
import com.dalveren.alpha.alphastart.aspect.PerfTraceLogger
import com.dalveren.app.apm.launch.LaunchInfoHolder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.ui.home.native_home.HomeLifeCycleListener
import com.dalveren.app.ui.home.native_home.HomeLifeCycleObserver
import com.dalveren.app.ui.home.native_home.cell.rn.RNViewHandler
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.web.protocol.notification.FloatingWindowShowMessage
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder
import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadTaskBuilder
import com.dalveren.threadpool.ThreadPoolType

class ReactNativeCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ITangramViewLifeCycle {

    companion object {
        const val TAG = "ReactNativeCell"
        const val HOME_RN_CONTAINER_INITIALIZED = "homeRNContainerInitialized"
        const val FLOATING_WINDOW_DID_LAYOUT = "FloatingWindowDidLayout"
        /**
         * Delay in milliseconds before initTask runs after the first layout, used only when lazy
         * init is enabled.
         */
        const val DELAYED_TIME = 5000L
        const val TYPE = "ReactNative"
    }

    private var lifeCycle: HomeLifeCycleListener? = null
    private val eventHandler = ReactNativeCellEventHandler_(this)
    private var moduleName: String? = null
    private var tangramEngine: TangramEngine? = null

    /**
     * Must be assigned before loadRN, loadRNOpt or registerViewLifeCycle run, since each reads it
     * and an unset lateinit throws.
     */
    lateinit var lifeCycleObserver: HomeLifeCycleObserver

    private var rnHandler: RNViewHandler? = null
    private var props: String? = null
    private var rnLoaded = false
    private var isFirstLayout = true
    /**
     * Keeps the listener last passed to setOnTouchListener so onInterceptTouchEvent can consult
     * it.
     */
    var draggingGesture: OnTouchListener? = null
        private set

    /**
     * MATCH_PARENT means no width has arrived yet; onFloatingWindowShow writes it and the block
     * posted by loadRNOpt reads it.
     */
    @Volatile
    private var floatViewWidth = ViewGroup.LayoutParams.MATCH_PARENT

    @Volatile
    private var floatViewHeight = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Read once on first access; when true, loading runs on a pool thread and loadRNOpt, not
     * initTask, posts the layout event.
     */
    private val initInsubthread by lazy {
        return@lazy ShopeeApplication.get().component.featureToggleManager().isEnabled("fee1ed71f6e6a47e72ed8bd4b500e22e83a4d4876725c0330d97fff8cd3eab5a", false)
    }

    /**
     * True if either the stored flag or HomePageConfigure.isDelayRnInit() holds; then the first
     * layout defers initTask and initRNContainer can run it sooner.
     */
    private val supportLazyInitRnContainer by lazy {
        return@lazy ShopeeApplication.get().component.configPrefs().getBoolean("553c58c8fb5958f47152e02aa4a00b494de761bb7dc6e4f6e3e053fcbf754566", false) ||  HomePageConfigure.isDelayRnInit()
    }

    private val homeRNContainerInitialized = BusSupport.wrapEventHandler(HOME_RN_CONTAINER_INITIALIZED,
                    null,
                    this,
                    HOME_RN_CONTAINER_INITIALIZED)

    /**
     * Can run from onLayout, from the delayed post or from initRNContainer; after the first load,
     * rnLoaded turns every later run into a no-op.
     */
    private val initTask = Runnable {
        if (!rnLoaded) {
            if (!initInsubthread) {
                sendEvent()
            }
            homeRNContainerInitialized(null)
        }
    }

    /**
     * Returns without loading when there is no home activity or the module is already loaded; the
     * view gets a fixed size from a.i(90, context) in both directions.
     */
    private fun loadRN(moduleName: String?) {
        val homeActivity = (ActivityHolder.getHomeActivity() ?: return)
        if (moduleName == this.moduleName) {
            return
        }
        this.moduleName = moduleName
        // Clears any earlier child so only the new react view remains.
        removeAllViews()
        rnHandler = RNViewHandler(homeActivity, this.moduleName, props)
        val reactView = rnHandler?.mReactView ?: return
        val layoutParams = LayoutParams(
                a.i(90, context),
                a.i(90, context))
        layoutParams.gravity = Gravity.CENTER
        addView(reactView, layoutParams)
        // Turning off clipping on the react view, its first child and this cell lets banner
        // content draw outside their bounds.
        reactView.clipChildren = false
        (reactView.getChildAt(0) as? ViewGroup)?.clipChildren = false
        clipChildren = false
        // Shows the view and then hides it again at once if home is not visible, so the handler
        // matches the page state.
        rnHandler?.onShowView()
        if (!lifeCycleObserver.visible) {
            rnHandler?.onHideView()
        }
    }

    /**
     * Runs on a pool thread: the handler is built here, while the post below attaches the view on
     * the UI thread.
     */
    private fun loadRNOpt(moduleName: String?) {
        val homeActivity = (ActivityHolder.getHomeActivity() ?: return)
        if (moduleName == this.moduleName) {
            return
        }
        this.moduleName = moduleName
        rnHandler = RNViewHandler(homeActivity, this.moduleName, props)
        val reactView = rnHandler?.mReactView ?: return
        // The view is attached on the UI thread
        this.post {
            removeAllViews()
            // MATCH_PARENT marks a size not yet received from onFloatingWindowShow
            var hasFloatSize = true
            if (floatViewWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                floatViewWidth = a.i(90, context)
                hasFloatSize = false
            }
            if (floatViewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                floatViewHeight = a.i(90, context)
                hasFloatSize = false
            }
            // If only a width has arrived, that width is used, the height falls back to a.i(90,
            // context), and hasFloatSize becomes false.
            val layoutParams = LayoutParams(floatViewWidth, floatViewHeight)
            layoutParams.gravity = Gravity.CENTER
            addView(reactView, layoutParams)
            reactView.clipChildren = false
            (reactView.getChildAt(0) as? ViewGroup)?.clipChildren = false
            clipChildren = false
            rnHandler?.onShowView()
            if (!lifeCycleObserver.visible) {
                rnHandler?.onHideView()
            }
            // Without both sizes, visibility stays as it was left (INVISIBLE from cellInited)
            // until onFloatingWindowShow makes the view visible.
            if (hasFloatSize) {
                visibility = View.VISIBLE
            }
            sendEvent()
        }
    }

    /**
     * Does nothing until cellInited sets tangramEngine; the non-null cast fails if the engine
     * returns no BusSupport.
     */
    private fun sendEvent() {
        tangramEngine?.let {
            val support = it.getService(BusSupport::class.java) as BusSupport
            val event = BusSupport.obtainEvent(FLOATING_WINDOW_DID_LAYOUT, null, null, null)
            support.post(event)
        }
    }

    /**
     * Hides and clears the cell only when no module is loaded, so a rebind after a load keeps the
     * existing view.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        setBackgroundColor(Color.TRANSPARENT)
        if (moduleName == null) {
            visibility = View.INVISIBLE
            removeAllViews()
        }
        props = cell?.optStringParam("props")
        tangramEngine = cell?.serviceManager as TangramEngine

        tangramEngine?.getService(BusSupport::class.java)?.register(homeRNContainerInitialized)
    }

    @Keep
    fun homeRNContainerInitialized(event: Event?) {
        // Set before loading starts, so a repeat call during an async load cannot start a second
        // load.
        if (rnLoaded) return
        rnLoaded = true
        if (initInsubthread) {
            val builder = ThreadTaskBuilder<Unit>()
            builder.type = ThreadPoolType.Cache
            builder.task = object : ThreadTask<Unit>() {
                override fun onDoTask() = loadRNOpt("HOME_PAGE_FLOATING_BANNER")
            }
            builder.submit()
        } else {
            loadRN("HOME_PAGE_FLOATING_BANNER")
        }
        // NATIVE_HOME_RENDERED goes to the UI bus only when neither prefs store reports ready.
        if (!ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).isPrefsReady()
                && !ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).isRnPrefsReady()) {
            EventBus.post("NATIVE_HOME_RENDERED", EventData(true), EventBus.BusType.UI_BUS)
        }
    }

    /**
     * Runs initTask only in lazy mode, ahead of the delayed post; the delayed run then finds
     * rnLoaded set and does nothing.
     */
    fun initRNContainer(isFavo: Boolean) {
        if (supportLazyInitRnContainer) {
            initTask.run()
        }
    }

    /**
     * Cancels a pending delayed initTask and clears moduleName, rnLoaded and isFirstLayout, so the
     * next layout loads again; the stored float sizes are kept.
     */
    fun onDestroy() {
        removeCallbacks(initTask)
        rnHandler?.onDestroy()
        moduleName = null
        props = null
        rnHandler = null
        rnLoaded = false
        isFirstLayout = true
        removeAllViews()
    }

    /**
     * For each dimension: with no handler or view the value is dropped; with a view that has no
     * layout params yet, as between loadRNOpt's handler creation and its posted attach, the value
     * is stored; otherwise it goes straight into the params.
     */
    fun onFloatingWindowShow(message: FloatingWindowShowMessage) {
        message.dimensions?.width?.toInt()?.let { width ->
            rnHandler?.mReactView?.let { view ->
                if (!isDelayFinished()) { // 还没有初始化，使用变量存储
                    floatViewWidth = a.i(width, context)
                } else {
                    view.layoutParams.width = a.i(width, context)
                }
            }
        }
        message.dimensions?.height?.toInt()?.let { height ->
            rnHandler?.mReactView?.let { view ->
                if (!isDelayFinished()) { // 还没有初始化，使用变量存储
                    floatViewHeight = a.i(height, context)
                } else {
                    view.layoutParams.height = a.i(height, context)
                }
            }
        }
        if (isDelayFinished()) {
            post {
                rnHandler?.mReactView?.requestLayout()
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The super call runs for every event, but whenever draggingGesture returns true the event is
     * intercepted no matter what super decided.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val onInterceptedByChild: Boolean = super.onInterceptTouchEvent(ev)
        val holdGesture = draggingGesture?.onTouch(this, ev) == true
        return if (holdGesture) {
            return true
        } else onInterceptedByChild
    }

    /**
     * Runs its body only on the first layout after construction or onDestroy; it creates the
     * LaunchInfoHolder singleton if needed and logs a trace event if RN has not loaded yet.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (isFirstLayout) {
            if (LaunchInfoHolder.instance == null) LaunchInfoHolder.instance = LaunchInfoHolder()
            (LaunchInfoHolder.instance as LaunchInfoHolder).apply {
                if (!isRnRLoaded) {
                    PerfTraceLogger.logEvent("Home_View_Build", "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#selfNativeHomePageRnLoadEnd", null, null)
                }
            }
            if (supportLazyInitRnContainer) {
                postDelayed(initTask, DELAYED_TIME)
            } else {
                initTask.run()
            }
            isFirstLayout = false
        }
    }

    override fun postBindView(cell: BaseCell<*>?) {
        eventHandler.register()
        eventHandler.registerUI()
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        Logger2.log(TAG, "postUnBindView: ")
        eventHandler.unregister()
    }

    /**
     * Removes the earlier listener first so repeated calls do not stack; pause and resume are
     * forwarded only once the view has layout params.
     */
    fun registerViewLifeCycle() {
        lifeCycle?.let {
            lifeCycleObserver.removeListener(it)
        }
        lifeCycle = object : HomeLifeCycleListener {
            override fun onPause() {
                if (isDelayFinished()) {
                    rnHandler?.onHideView()
                }
            }

            override fun onResume() {
                if (isDelayFinished()) {
                    rnHandler?.onShowView()
                }
            }
        }
        lifeCycle?.let {
            lifeCycleObserver.addListener(it)
        }
    }

    /**
     * Also saved as draggingGesture so interception can use the same listener.
     */
    override fun setOnTouchListener(listener: OnTouchListener?) {
        super.setOnTouchListener(listener)
        draggingGesture = listener
    }

    /**
     * The react view gets layout params through addView, so this becomes true only once loadRN or
     * loadRNOpt's posted block has attached it.
     */
    private fun isDelayFinished(): Boolean {
        return rnHandler?.mReactView?.layoutParams != null
    }

    /**
     * Only hides the cell; the handler and view stay alive.
     */
    fun onFloatingBannerClose() {
        visibility = View.INVISIBLE
    }
}
