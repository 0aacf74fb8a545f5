/*
 * Hosts a two-column waterfall product page that is opened with a JSON extra under PUSH_DATA_KEY,
 * parses it into a PrefetchModel and hands that to OpalpViewModel, whose LiveData streams drive
 * the observers wired in onCreate. One PrefetchScheduler, made lazily per activity, is shared by
 * the prefetch, first-load, reload and delayed-report tasks; its pending callbacks are posted on
 * resume and removed on pause. Most members first ask ShPerfA, ShPerfB or ShPerfC with the
 * companion perfEntry and a per-member index, and when that call reports on, its result replaces
 * the member's own body. onCreate must call setContentView before any lazy view field is read, and
 * must set viewModel before fetchProduct runs.
 */
package com.dalveren.app.opa.presentation.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.asm.monitor.RenderMonitor
import com.dalveren.app.opa.DaggerOpalpComponent
import com.dalveren.app.opa.OpalpComponent
import com.dalveren.app.opa.domain.conf.OpaConfig
import com.dalveren.app.opa.presentation.adapter.OpalpAdapter
import com.dalveren.app.opa.presentation.decoration.WaterfallItemDecoration
import com.dalveren.app.opa.presentation.viewmodel.OpalpViewModel
import com.dalveren.app.opa.presentation.viewmodel.PreLoadCallback
import com.dalveren.app.opa.presentation.viewmodel.ProductLoadTask
import com.dalveren.app.opa.utils.DelayedTask
import com.dalveren.app.opa.utils.DpUtils
import com.dalveren.app.opa.utils.FirstLoadTask
import com.dalveren.app.opa.utils.ImpressionTracker
import com.dalveren.app.opa.utils.PrefetchScheduler
import com.dalveren.app.opa.utils.PrefetchTask
import com.dalveren.app.opa.utils.ReloadTask
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.proxy.opt.prefetch.model.PrefetchParams.PrefetchModel
import com.dalveren.app.ui.proxy.opt.util.ProxyOptHelper
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.br.R
import com.dalveren.chat.sdk.ui.util.ExceptionReporter
import com.dalveren.design.badgeview.BadgeView
import com.dalveren.luban.base.logger.LLog
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.threadpool.ThreadPoolHolder
import com.dalveren.threadpool.ThreadType
import org.json.JSONObject

class OpalpActivity : BaseActivity() {
    /**
     * Each view field here is looked up once, on first read, so none may be touched before
     * setContentView in onCreate; the matching get...View accessors return these fields unless
     * their perf call supplies a replacement view.
     */
    private val backButton: View by lazy {
        findViewById<View>(R.id.btn_back)
    }
    private val searchContainer: View by lazy {
        findViewById<View>(R.id.search_container)
    }
    private val searchHint: TextView by lazy {
        findViewById<TextView>(R.id.search_hint)
    }
    private val imageSearch: View by lazy {
        findViewById<View>(R.id.image_search)
    }
    private val cartButton: View by lazy {
        findViewById<View>(R.id.btn_cart)
    }
    private val cartBadge: BadgeView by lazy {
        findViewById<BadgeView>(R.id.cart_badge)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    private val loadingView: SkeletonLoadingView by lazy {
        findViewById<SkeletonLoadingView>(R.id.loading_view)
    }
    private val noResultView: View by lazy {
        // Index 39 lets the perf call supply the whole view; otherwise the stub is inflated here,
        // and the lazy delegate guarantees inflate() runs at most once, which matters because a
        // ViewStub can be inflated only once.
        val model = ShPerfA.perf(arrayOf(), this, perfEntry, false, 39, arrayOf(), View::class.java)
        if (model.on) {
            model.result as View
        } else {
            findViewById<ViewStub>(R.id.stub_no_result).inflate().apply {
                val errorHeader = findViewById<View>(R.id.error_header)
                val toolbarBack = findViewById<View>(R.id.toolbar_back)
                val btnRefresh = findViewById<View>(R.id.btn_refresh)
                val btnBackHome = findViewById<View>(R.id.btn_back_home)
                // Moves the error header's content down by the status bar height, the same
                // adjustment onCreate applies to the toolbar, while keeping the header's other
                // paddings.
                errorHeader.setPadding(
                    errorHeader.paddingLeft,
                    ThemeManager.getInstance().getStatusBarHeight(this@OpalpActivity),
                    errorHeader.paddingRight,
                    errorHeader.paddingBottom
                )
                // The three buttons get their listeners here, at inflation time, so they are wired
                // exactly once together with the stub.
                toolbarBack.setOnClickListener(ToolbarBackListener(this@OpalpActivity))
                btnRefresh.setOnClickListener(RefreshClickListener(this@OpalpActivity))
                btnBackHome.setOnClickListener(BackHomeClickListener(this@OpalpActivity))
            }
        }
    }

    private val appBarLayout: View by lazy {
        findViewById<View>(R.id.appbar_layout)
    }
    private val toolbar: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.toolbar)
    }

    lateinit var adapter: OpalpAdapter

    lateinit var viewModel: OpalpViewModel

    /**
     * Created in onCreate and torn down in onDestroy; it stays null if the creation block was
     * skipped, which onDestroy checks before cleanup.
     */
    @JvmField
    var impressionTracker: ImpressionTracker? = null

    /**
     * Set in onAppUserChanged; it stays null until a user has been delivered.
     */
    @JvmField
    var component: OpalpComponent? = null

    /**
     * The single PrefetchScheduler for the activity's lifetime; getViewUtils and viewUtilsOf
     * return it, so the prefetch record, pendingTasks and reported set written by different
     * lifecycle methods all live in this one object.
     */
    private val utilsHolder: PrefetchScheduler by lazy {
        PrefetchScheduler()
    }

    /**
     * Main-looper handler used to post FirstDrawTask from the pre-draw listener, so the task runs
     * after the current drawing pass instead of inside the listener.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var extraValue: String? = null

    /**
     * Built on first read, which happens in fetchProduct through getPrefetchModel; the lazy
     * delegate also makes the prefetch side effects below run only once per activity.
     */
    private val pushDataModel: PrefetchModel? by lazy {
        val model = runCatching {
            // A missing extra becomes an empty string, which JSONObject rejects, so runCatching
            // yields null; missing keys fall back instead, with optLong giving 0 and optString
            // giving an empty string. For example {"itemId":123,"shopId":45} gives
            // PrefetchModel("45", "123", "", 30, 0).
            val pushData = intent.getStringExtra("PUSH_DATA_KEY") ?: ""
            val json = JSONObject(pushData)
            val itemId = json.optLong("itemId")
            val shopId = json.optLong("shopId", 0L)
            val autoUrl = json.optString("autoUrl")
            PrefetchModel(shopId.toString(), itemId.toString(), autoUrl, 30, 0)
        }.getOrNull()
        // Resolves through the static viewUtilsOf to getViewUtils, so this is the same utilsHolder
        // that onCreate, onPause and onResume use.
        val scheduler = viewUtilsOf(this)
        // The raw extra is read again because PrefetchTask gets the original string even when
        // parsing failed and model is null.
        val pushData = intent.getStringExtra("PUSH_DATA_KEY") ?: ""
        if (ShPerfC.checkNotNull(PrefetchScheduler.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(model, pushData),
                scheduler,
                PrefetchScheduler.perfEntry,
                false,
                5,
                arrayOf<Class<*>>(PrefetchModel::class.java, String::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(model, pushData),
                scheduler,
                PrefetchScheduler.perfEntry,
                false,
                5,
                arrayOf<Class<*>>(PrefetchModel::class.java, String::class.java),
                Void.TYPE
            )
        } else {
            // Writes the parsed ids into the scheduler's record before PrefetchTask starts on an
            // IO thread, using -1 when parsing failed; for the example above shopId becomes 45 and
            // itemId 123. Exceptions are reported through ExceptionReporter instead of escaping
            // the lazy initializer, so the model is still returned.
            runCatching {
                scheduler.record.shopId = model?.shopId?.toLong() ?: -1L
                scheduler.record.itemId = model?.itemId?.toLong() ?: -1L
                scheduler.record.url = model?.url ?: ""
                scheduler.record.pageSource = ProxyOptHelper.pageSource
                scheduler.record.active = true
                scheduler.updateState(true)
                ThreadPoolHolder.getInstance().execute(ThreadType.IO, PrefetchTask(pushData, scheduler))
            }.exceptionOrNull()?.let { ExceptionReporter.report(it) }
        }
        model
    }

    // 是否mainProduct加载完毕并显示
    @JvmField
    var mainProductShown: Boolean = false

    @JvmField
    var loadCount: Int = 0

    // mainProduct的loading状态
    @JvmField
    var mainProductLoading: Boolean = false

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Builds a fresh Dagger component from the new user and an ActivityModule bound to this
     * activity, keeps it in component, and injects this activity, so injected members follow the
     * current AppUser.
     */
    override fun onAppUserChanged(user: AppUser) {
        if (ShPerfA.perf(
                arrayOf<Any?>(user),
                this,
                perfEntry,
                false,
                48,
                arrayOf<Class<*>>(AppUser::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        val builtComponent = DaggerOpalpComponent.builder()
            .user(user)
            .activityModule(ActivityModule(this, this))
            .build()
        component = builtComponent
        builtComponent?.inject(this)
    }

    override fun onSavedState(savedInstanceState: Bundle?) {
        // DO NOTHING
    }

    /**
     * super.finish runs before ProxyOptHelper.clear, so the helper, whose pageSource also feeds
     * the prefetch record, is cleared only once this activity is really finishing; fetchProduct
     * also calls this when no PrefetchModel can be built.
     */
    override fun finish() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                20,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 20, arrayOf(), Void.TYPE)
            return
        }
        super.finish()
        ProxyOptHelper.clear()
    }

    override fun onBackPressed() {
        if (ShPerfA.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                42,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            return
        }
        // restore comes from OpaConfig.backPressGuard unless OpaConfig's own perf call at index 2
        // supplies the Boolean.
        val restore = if (ShPerfC.checkNotNull(OpaConfig.perfEntry) && ShPerfC.on(
                arrayOf(),
                OpaConfig,
                OpaConfig.perfEntry,
                false,
                2,
                arrayOf(),
                Boolean::class.javaPrimitiveType
            )
        ) {
            ShPerfC.perf(
                arrayOf(),
                OpaConfig,
                OpaConfig.perfEntry,
                false,
                2,
                arrayOf(),
                Boolean::class.javaPrimitiveType
            ) as Boolean
        } else {
            OpaConfig.backPressGuard.value as Boolean
        }
        // With the guard on, back is swallowed only while the main product is neither shown nor
        // loading: guard on with shown false and loading false returns early; guard on with
        // loading true reaches super.onBackPressed; guard off never blocks.
        if (restore && !mainProductShown && !mainProductLoading) {
            LLog.log("OpalpActivity", "skip back press due to main product not show")
            return
        }
        super.onBackPressed()
    }

    /**
     * Each block below is skipped on its own when its perf call reports on, so the remaining steps
     * still run in this order: first-load dispatch, layout, status bar, views, view model,
     * refresh, tracker, reload, fetch, login callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(savedInstanceState),
                this,
                perfEntry,
                false,
                47,
                arrayOf<Class<*>>(Bundle::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(savedInstanceState),
                this,
                perfEntry,
                false,
                47,
                arrayOf<Class<*>>(Bundle::class.java),
                Void.TYPE
            )
            return
        }
        super.onCreate(savedInstanceState)
        val firstScheduler = getViewUtils()
        if (ShPerfC.checkNotNull(PrefetchScheduler.perfEntry) && ShPerfC.on(
                arrayOf(),
                firstScheduler,
                PrefetchScheduler.perfEntry,
                false,
                29,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf(), firstScheduler, PrefetchScheduler.perfEntry, false, 29, arrayOf(), Void.TYPE)
        } else {
            // The wall-clock time is taken before setContentView, so FirstLoadTask receives a
            // start time that precedes layout inflation.
            val currentTimeMillis = System.currentTimeMillis()
            firstScheduler.dispatch(true, FirstLoadTask(currentTimeMillis, firstScheduler))
        }
        // Must come before every lazy view field and get...View call below, since findViewById
        // finds nothing until the layout is set.
        setContentView(R.layout.opalp_activity)
        val statusBarEntry = perfEntry
        if (statusBarEntry == null || !(ShPerfB.perf(
                arrayOf(),
                this,
                statusBarEntry,
                false,
                16,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean)
        ) {
            // Status bar setup and the toolbar padding share one runCatching, so a failure leaves
            // the toolbar with its layout padding instead of crashing onCreate.
            runCatching {
                ThemeManager.getInstance().setupStatusBar(this)
                getToolbarView().setPadding(
                    getToolbarView().paddingLeft,
                    ThemeManager.getInstance().getStatusBarHeight(this),
                    getToolbarView().paddingRight,
                    getToolbarView().paddingBottom
                )
            }
        }
        if (!ShPerfA.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                75,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            // For each clickable, a view supplied by the perf call at its index (28 back, 30 cart,
            // 32 search, 31 image search) takes the listener instead of the lazy field.
            val backEntry = perfEntry
            val backResult = if (backEntry != null) {
                ShPerfB.perf(arrayOf(), this, backEntry, false, 28, arrayOf(), View::class.java)
            } else null
            (if (backResult != null && backResult[0] as Boolean) backResult[1] as View else backButton)
                .setOnClickListener(BackClickListener(this))
            val cartModel = ShPerfA.perf(arrayOf(), this, perfEntry, false, 30, arrayOf(), View::class.java)
            (if (cartModel.on) cartModel.result as View else cartButton)
                .setOnClickListener(CartClickListener(this, this))
            (if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf(),
                    this,
                    perfEntry,
                    false,
                    32,
                    arrayOf(),
                    View::class.java
                )
            ) {
                ShPerfC.perf(arrayOf(), this, perfEntry, false, 32, arrayOf(), View::class.java) as View
            } else searchContainer).setOnClickListener(SearchClickListener(this, this))
            val imageSearchEntry = perfEntry
            val imageSearchResult = if (imageSearchEntry != null) {
                ShPerfB.perf(arrayOf(), this, imageSearchEntry, false, 31, arrayOf(), View::class.java)
            } else null
            (if (imageSearchResult != null && imageSearchResult[0] as Boolean) imageSearchResult[1] as View else imageSearch)
                .setOnClickListener(ImageSearchClickListener(this, this))
            // Two vertical staggered columns; GAP_HANDLING_NONE stops the layout manager from
            // moving items between spans to fill gaps, and the decoration gets 8dp converted to
            // pixels.
            val layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            getRecyclerViewView().layoutManager = layoutManager
            getRecyclerViewView().addItemDecoration(WaterfallItemDecoration(DpUtils.dp2px(8)))
            // The adapter shares the activity's scheduler and gets four UI callbacks bound to this
            // activity; the lateinit adapter is only set here.
            @Suppress("LeakingThis")
            adapter =
                OpalpAdapter(this, getViewUtils(), ResolutionWarnUiTask(this), LoadingUiTask(this), MediaLimitUiTask(this), SoldUiTask(this))
            getRecyclerViewView().adapter = adapter
            getCartBadgeUi().reset()
        }
        val observeEntry = perfEntry
        if (observeEntry == null || !(ShPerfB.perf(
                arrayOf(),
                this,
                observeEntry,
                false,
                70,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean)
        ) {
            // ViewModelProvider keeps the same OpalpViewModel across configuration changes, and
            // every LiveData is observed with this activity as owner, so observers stop at
            // destroy. This block must run before fetchProduct, which reads the lateinit
            // viewModel.
            viewModel = ViewModelProvider(this).get(OpalpViewModel::class.java)
            // Two refs are created per onCreate and handed only to ProductDataObserver, giving it
            // mutable slots that persist across its calls.
            val productDataRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            val productExtraRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            viewModel.productData.observe(this, ProductDataObserver(this, productDataRef, productExtraRef))
            viewModel.mainProductData.observe(this, MainProductObserver(this))
            viewModel.titleData.observe(this, TitleObserver(this))
            viewModel.errorData.observe(this, ErrorObserver(this))
            viewModel.moreData.observe(this, MoreDataObserver(this))
            viewModel.pageData.observe(this, PageObserver(this))
            viewModel.resultData.observe(this, ResultObserver(this))
            viewModel.cartData.observe(this, CartObserver(this))
            viewModel.refreshData.observe(this, RefreshObserver(this))
            viewModel.endData.observe(this, EndObserver(this))
            viewModel.loadingData.observe(this, LoadingObserver(this))
            viewModel.impressionData.observe(this, ImpressionObserver(this))
        }
        if (!ShPerfA.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                57,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            getSwipeRefreshLayoutView().setOnRefreshListener(SwipeRefreshListener(this))
        }
        val trackerEntry = perfEntry
        if (trackerEntry == null || !(ShPerfB.perf(
                arrayOf(),
                this,
                trackerEntry,
                false,
                55,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean)
        ) {
            // The tracker is bound to the recycler view and calls back into ImpressionStartTask
            // and ImpressionEndTask; onDestroy detaches its listeners and queued tasks.
            impressionTracker = ImpressionTracker(
                getRecyclerViewView(),
                0.8,
                1000L,
                ImpressionStartTask(this),
                ImpressionEndTask(this)
            )
        }
        val reloadScheduler = getViewUtils()
        if (!ShPerfA.perf(
                arrayOf(),
                reloadScheduler,
                PrefetchScheduler.perfEntry,
                false,
                33,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            // uptimeMillis is monotonic, unlike the wall clock given to FirstLoadTask, so
            // renderStartTime is not affected by clock changes.
            reloadScheduler.record.renderStartTime = SystemClock.uptimeMillis()
            reloadScheduler.dispatch(false, ReloadTask(reloadScheduler))
        }
        // The first getPrefetchModel read happens here, which builds pushDataModel and starts its
        // prefetch, and may finish the activity when the push data is unusable.
        fetchProduct()
        val loginEntry = perfEntry
        if (loginEntry == null || !(ShPerfB.perf(
                arrayOf(),
                this,
                loginEntry,
                false,
                19,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean)
        ) {
            val pushData = intent.getStringExtra("PUSH_DATA_KEY")
            // A missing extra becomes an empty string and invalid JSON falls back to an empty
            // loginFrom, so neither branch below runs.
            val loginFrom = runCatching {
                JSONObject(pushData.orEmpty()).optString("loginFrom")
            }.getOrDefault("")

            if (loginFrom.isNotEmpty() && loginFrom == "opa_lp") {
                // The shared callback runs at most once: it is cleared right after running, so a
                // later login from the same source finds null.
                PreLoadCallback.preLoadCallback?.let {
                    it.run()
                    PreLoadCallback.preLoadCallback = null
                }
            }
            if (loginFrom.isNotEmpty() && loginFrom == "cart") {
                PreLoadCallback.plp2CartCallback(this, -1L, -1L, null)
            }
        }
    }

    override fun onDestroy() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                50,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 50, arrayOf(), Void.TYPE)
            return
        }
        // Tracker cleanup follows super.onDestroy: both listeners leave the recycler view and each
        // queued callback in pendingTasks is removed from the tracker's handler before both maps
        // are cleared, so no impression callback fires later.
        super.onDestroy()
        val tracker = impressionTracker
        if (tracker != null && !ShPerfA.perf(
                arrayOf(),
                tracker,
                ImpressionTracker.perfEntry,
                false,
                12,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            tracker.recyclerView.removeOnScrollListener(tracker.scrollListener)
            tracker.recyclerView.removeOnChildAttachStateChangeListener(tracker.attachStateListener)
            for (task in tracker.pendingTasks.values) {
                tracker.handler.removeCallbacks(task)
            }
            tracker.pendingTasks.clear()
            tracker.impressedItems.clear()
        }
    }

    override fun onPause() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf(),
                this,
                entry,
                false,
                52,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        // Removes each queued DelayedTask from the scheduler's handler and empties pendingTasks,
        // so reports posted in onResume do not fire while paused; errors go to ExceptionReporter.
        super.onPause()
        val scheduler = getViewUtils()
        if (!ShPerfA.perf(
                arrayOf(),
                scheduler,
                PrefetchScheduler.perfEntry,
                false,
                9,
                arrayOf(),
                Void.TYPE
            ).on
        ) {
            runCatching {
                for (task in scheduler.pendingTasks) {
                    scheduler.handler.removeCallbacks(task)
                }
                scheduler.pendingTasks.clear()
            }.exceptionOrNull()?.let { ExceptionReporter.report(it) }
        }
    }

    override fun onResume() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                53,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 53, arrayOf(), Void.TYPE)
            return
        }
        super.onResume()
        // A one-shot pre-draw listener: it unregisters itself on the first frame and posts
        // FirstDrawTask, so each resume posts exactly one task; returning true lets that frame
        // draw.
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                mainHandler.post(FirstDrawTask(this@OpalpActivity))
                val res = true
                if (RenderMonitor.isEnabled() && res.not()) {
                    val key = toString() + "}"
                    val renderCount =
                        (
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ) RenderMonitor.preDrawCounts.getOrDefault(key, 0) else 0
                            ) + 1
                    RenderMonitor.preDrawCounts.put(key, renderCount)
                    if (renderCount >= RenderMonitor.getThreshold()) {
                        RenderMonitor.report(key)
                    }
                }
                return res
            }
        })
        val scheduler = getViewUtils()
        if (ShPerfC.checkNotNull(PrefetchScheduler.perfEntry) && ShPerfC.on(
                arrayOf(),
                scheduler,
                PrefetchScheduler.perfEntry,
                false,
                8,
                arrayOf(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(arrayOf(), scheduler, PrefetchScheduler.perfEntry, false, 8, arrayOf(), Void.TYPE)
        } else {
            // reported is cleared first so every delay in reportDelays can report again after this
            // resume, and each task goes into pendingTasks so onPause can cancel it. A delay of 5
            // posts its task 5000 ms after resume.
            runCatching {
                scheduler.reported.clear()
                for (delay in scheduler.reportDelays) {
                    val task = DelayedTask(scheduler, delay)
                    scheduler.pendingTasks.add(task)
                    // delays are in seconds
                    scheduler.handler.postDelayed(task, delay * 1000)
                }
            }.exceptionOrNull()?.let { ExceptionReporter.report(it) }
        }
    }

    /**
     * Finishes the activity when no PrefetchModel can be built, for example from missing or
     * unparsable push data; otherwise it sets both loading flags on the main thread before
     * ProductLoadTask starts on an IO thread, so the flags are set before the background load can
     * post results.
     */
    fun fetchProduct() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf(),
                this,
                entry,
                false,
                40,
                arrayOf(),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        val prefetchModel = getPrefetchModel()
        if (prefetchModel == null) {
            finish()
            return
        }
        val model = viewModel
        if (ShPerfC.checkNotNull(OpalpViewModel.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(prefetchModel),
                model,
                OpalpViewModel.perfEntry,
                false,
                38,
                arrayOf<Class<*>>(PrefetchModel::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(prefetchModel),
                model,
                OpalpViewModel.perfEntry,
                false,
                38,
                arrayOf<Class<*>>(PrefetchModel::class.java),
                Void.TYPE
            )
        } else {
            model.loadingState.value = true
            model.initialLoadingState.value = true
            ThreadPoolHolder.getInstance().execute(ThreadType.IO, ProductLoadTask(model, prefetchModel))
        }
    }

    /**
     * ShPerfB returns an array holding the on flag at index 0 and the replacement at index 1;
     * without a replacement the single lazy utilsHolder is returned.
     */
    fun getViewUtils(): PrefetchScheduler {
        val entry = perfEntry
        if (entry != null) {
            val result = ShPerfB.perf(
                arrayOf(),
                this,
                entry,
                false,
                34,
                arrayOf(),
                PrefetchScheduler::class.java
            )
            if (result[0] as Boolean) {
                return result[1] as PrefetchScheduler
            }
        }
        return utilsHolder
    }

    /**
     * ShPerfA returns one object whose on flag decides and whose result carries the replacement
     * view.
     */
    fun getAppBarLayoutView(): View {
        val model = ShPerfA.perf(
            arrayOf(),
            this,
            perfEntry,
            false,
            21,
            arrayOf(),
            View::class.java
        )
        if (model.on) {
            return model.result as View
        }
        return appBarLayout
    }

    /**
     * The first read that reaches the fallback inflates the no-result stub and wires its buttons.
     */
    fun getNoResultViewView(): View {
        val entry = perfEntry
        if (entry != null) {
            val result = ShPerfB.perf(
                arrayOf(),
                this,
                entry,
                false,
                22,
                arrayOf(),
                View::class.java
            )
            if (result[0] as Boolean) {
                return result[1] as View
            }
        }
        return noResultView
    }

    /**
     * With ShPerfC, on decides and a second perf call with the same arguments fetches the
     * replacement.
     */
    fun getLoadingViewView(): SkeletonLoadingView {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                23,
                arrayOf(),
                SkeletonLoadingView::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                23,
                arrayOf(),
                SkeletonLoadingView::class.java
            ) as SkeletonLoadingView
        }
        return loadingView
    }

    /**
     * Can return null, either from the perf result or from pushDataModel when parsing failed;
     * fetchProduct treats null as a reason to finish.
     */
    fun getPrefetchModel(): PrefetchModel? {
        val model = ShPerfA.perf(
            arrayOf(),
            this,
            perfEntry,
            false,
            24,
            arrayOf(),
            PrefetchModel::class.java
        )
        if (model.on) {
            return model.result as PrefetchModel?
        }
        return pushDataModel
    }

    /**
     * Used for the layout manager, decoration, adapter and ImpressionTracker, so all of them bind
     * to the same instance.
     */
    fun getRecyclerViewView(): RecyclerView {
        val entry = perfEntry
        if (entry != null) {
            val result = ShPerfB.perf(
                arrayOf(),
                this,
                entry,
                false,
                25,
                arrayOf(),
                RecyclerView::class.java
            )
            if (result[0] as Boolean) {
                return result[1] as RecyclerView
            }
        }
        return recyclerView
    }

    /**
     * Only onCreate reads this, to attach SwipeRefreshListener.
     */
    fun getSwipeRefreshLayoutView(): SwipeRefreshLayout {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                26,
                arrayOf(),
                SwipeRefreshLayout::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                26,
                arrayOf(),
                SwipeRefreshLayout::class.java
            ) as SwipeRefreshLayout
        }
        return swipeRefreshLayout
    }

    /**
     * onCreate reads this several times in one padding call, and each read repeats the perf check.
     */
    fun getToolbarView(): ViewGroup {
        val model = ShPerfA.perf(
            arrayOf(),
            this,
            perfEntry,
            false,
            27,
            arrayOf(),
            ViewGroup::class.java
        )
        if (model.on) {
            return model.result as ViewGroup
        }
        return toolbar
    }

    /**
     * onCreate resets the badge through this right after the adapter is set.
     */
    fun getCartBadgeUi(): BadgeView {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(),
                this,
                perfEntry,
                false,
                29,
                arrayOf(),
                BadgeView::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf(),
                this,
                perfEntry,
                false,
                29,
                arrayOf(),
                BadgeView::class.java
            ) as BadgeView
        }
        return cartBadge
    }

    companion object {
        /**
         * perfEntry is shared by all instances; while it is null, the ShPerfB checks fall straight
         * through to the normal path and ShPerfC.checkNotNull fails.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        @JvmStatic
        fun viewUtilsOf(activity: OpalpActivity): PrefetchScheduler {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(activity),
                    null,
                    perfEntry,
                    true,
                    8,
                    arrayOf<Class<*>>(OpalpActivity::class.java),
                    PrefetchScheduler::class.java
                )
            ) {
                return ShPerfC.perf(
                    arrayOf<Any?>(activity),
                    null,
                    perfEntry,
                    true,
                    8,
                    arrayOf<Class<*>>(OpalpActivity::class.java),
                    PrefetchScheduler::class.java
                ) as PrefetchScheduler
            }
            return activity.getViewUtils()
        }
    }
}
