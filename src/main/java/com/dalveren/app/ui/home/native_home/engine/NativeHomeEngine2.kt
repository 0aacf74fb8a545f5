package com.dalveren.app.ui.home.native_home.engine

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.HomeLifeCycleListener
import com.dalveren.app.ui.home.native_home.HomeLifeCycleObserver
import com.dalveren.app.ui.home.native_home.NativeHomeView
import com.dalveren.app.ui.home.native_home.cell.DRENativeCell
import com.dalveren.app.ui.home.native_home.cell.FlashSalesCell
import com.dalveren.app.ui.home.native_home.cell.HomeBannerView
import com.dalveren.app.ui.home.native_home.cell.SearchBarCell
import com.dalveren.app.ui.home.native_home.cell.dre.DREFloatingWindowCreator
import com.dalveren.app.ui.home.native_home.engine.delegate.LeegoUbtReporterDelegate
import com.dalveren.app.ui.home.native_home.view.WalletBarView
import com.dalveren.impression.ImpressionManager
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.framework.VafContext
import com.garena.android.appkit.logging.Logger2
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home page's engine: it shows the page in the home tab's list and fetches the page's sections
 * from the app's server (`GET <app.api.base_url>api/v4/homepage/sections`), which EngineDataBinder
 * maps to templates and binds.
 */
object NativeHomeEngine2 {
    /** The home layout the page shows, as the server named it; the trackers report them. */
    @JvmStatic
    var layoutId: String = ""

    @JvmStatic
    var layoutType: String = ""

    @JvmStatic
    var layoutTrackId: String = ""

    /** The page's state: the view that holds the page, once started. */
    class State {
        @Volatile
        var contentHolder: NativeHomeView? = null
    }

    @JvmStatic
    val state = State()

    /** Whether the page shows the home layout's compact form (the layout's type "compact"). */
    @JvmStatic
    fun isCompact(): Boolean = layoutType == "compact"

    /** The list engine of the page shown, once the home tab has opened. */
    @JvmStatic
    var tangramEngine: TangramEngine? = null
        private set

    /** The virtual views' events of a video starting and stopping. */
    private const val VIDEO_START = 10
    private const val VIDEO_END = 11

    /** The page's engine, which its cells reach as their service manager (with the list it shows). */
    @JvmStatic
    val engineHolder: NativeHomeEngine2
        get() = this

    @JvmStatic
    val holder: NativeHomeEngine2
        get() = this

    /** The state of the page shown: its list engine and its daily discovery card. */
    @JvmStatic
    val engineState: NativeHomeEngine2
        get() = this

    @JvmStatic
    val nativeHomeCard = NativeHomeCard()

    /** True once the page shown has bound its sections. */
    val isReady: Boolean
        get() = tangramEngine != null && savedGMData.length() > 0

    val serviceManager: TangramEngine
        get() = tangramEngine!!

    val recyclerView: RecyclerView?
        get() = tangramEngine?.contentView

    /** The sections of the page last bound, as the server gave them. */
    private var savedGMData = JSONArray()

    @JvmStatic
    fun getSavedGMData(): JSONArray = savedGMData

    internal fun saveGMData(sections: JSONArray) {
        savedGMData = sections
    }

    /** The names of the sections the page shows. */
    private val components = LinkedHashSet<String>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Whether the home page shows; its cells follow it. */
    @JvmStatic
    val homeLifeCycleObserver = HomeLifeCycleObserver()

    /** The floating banner's cell creator; its container is the banner's cell of the page shown. */
    @JvmStatic
    val containerHolder = DREFloatingWindowCreator()

    /** True when the page shows a section of that name. */
    @JvmStatic
    fun hasComponent(id: String): Boolean = synchronized(components) { components.contains(id) }

    internal fun setComponents(names: Collection<String>) {
        synchronized(components) {
            components.clear()
            components.addAll(names)
        }
    }

    /** Shows the page in view's list and fetches its sections. */
    fun start(view: NativeHomeView) {
        val engine = TangramEngine(view.context)
        engine.registerCell(SearchBarCell.TYPE, SearchBarCell::class.java)
        engine.registerCell(FlashSalesCell.TYPE, FlashSalesCell::class.java)
        // The wallet bar section's template, as MappingRules.enableWalletCoinBar names it.
        engine.registerCell("wallet_bar_1", WalletBarView::class.java)
        // The landing banner's carousel, the type LandingBannerMappingRules.getBannerViewType names.
        engine.registerCell(HomeBannerView.TYPE, HomeBannerView::class.java)
        // The floating banner's section is a DRE page (nothing chooses the React Native one, ReactNativeCell).
        val floatingWindowCreator = containerHolder
        floatingWindowCreator.lifeCycleObserver = homeLifeCycleObserver
        floatingWindowCreator.parentView = view
        engine.registerCell(DRENativeCell.TYPE, BaseCell::class.java, floatingWindowCreator)
        val impressionManager = ImpressionManager()
        engine.register(ImpressionManager::class.java, impressionManager)
        // The page's virtual views are built in its VafContext; their video events, and the page's
        // visibility and refresh events, reach the trackers through the UBT reporter.
        val vafContext = VafContext(view.context)
        engine.register(VafContext::class.java, vafContext)
        val reporter = LeegoUbtReporterDelegate()
        reporter.impressionTracker = impressionManager
        for (action in intArrayOf(VIDEO_START, VIDEO_END)) {
            vafContext.eventManager.register(action) { data ->
                reporter.reportVideoEvent(action, data)
                true
            }
        }
        val bus = engine.getService(BusSupport::class.java)
        for (type in arrayOf("onHomeTabVisibilityChanged", "onHomeTabRefreshTriggered", "onDDAutoRefreshTriggered")) {
            bus.register(BusSupport.wrapEventHandler(type, null, reporter, type))
        }
        homeLifeCycleObserver.addListener(visibilityPoster)
        engine.bindView(view.recyclerView)
        tangramEngine = engine
        state.contentHolder = view
        requestSections()
    }

    /** Tells the cells of the page shown that the home tab shows or hides. */
    private val visibilityPoster = object : HomeLifeCycleListener {
        override fun onResume() = post(true)

        override fun onPause() = post(false)

        private fun post(visible: Boolean) {
            val event = BusSupport.obtainEvent("onHomeTabVisibilityChanged", null, mapOf("visible" to visible.toString()), null)
            tangramEngine?.getService(BusSupport::class.java)?.post(event)
        }
    }

    private fun requestSections() {
        val apiHolder = ShopeeApplication.get().component.apiHolder()
        val request = Request.Builder().url(apiHolder.baseUrl + "api/v4/homepage/sections").build()
        Thread({
            val response = try {
                apiHolder.client.newCall(request).execute().use { answer ->
                    if (answer.isSuccessful) JSONObject(answer.body()!!.string()) else null
                }
            } catch (e: Exception) {
                Logger2.logException(e)
                null
            }
            if (response != null) {
                mainHandler.post { EngineDataBinder.bindData(response.optJSONObject("layout"), response, false, 0) }
            }
        }, "home-sections").start()
    }
}
