/*
 * Builds the home page's top search bar as a view that a layout engine binds to JSON cells: a
 * search hint area, an optional image-search button, and cart and chat buttons with count badges.
 * Construction reads a saved uiStyle to set revampFlag, which picks one of two layouts and sets
 * badge styling and scroll behaviour from then on. On bind, a prefill presenter is chosen from
 * toggles and cell data, and it drives the hint display, click routing and impression tracking.
 * The legacy layout fades its background and icon layers as the list scrolls; the revamp layout
 * draws a background image from the parent's style. Bus events for tab visibility and badge counts
 * keep the bar current, and detaching from the window unbinds the last bound cell.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.serializer.y0
import com.garena.android.appkit.eventbus.BusEventHandler
import com.garena.android.appkit.logging.AppLogger
import com.garena.android.appkit.tools.AppKitTools
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.aspect.AlphaStartAspect
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.asyncinflate.AsyncInflate
import com.dalveren.app.data.store.SearchPrefillStore
import com.dalveren.app.data.store.theme.ActionBarTheme
import com.dalveren.app.data.viewmodel.MeCounter
import com.dalveren.app.domain.interactor.chat.ChatBadgeUpdateInteractor
import com.dalveren.app.plugin.x2c.X2CInflater
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.app.tracking.DigitalNotiTracking
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.HomeImageLoader
import com.dalveren.app.ui.home.native_home.NativeHomeImageHelper
import com.dalveren.app.ui.home.native_home.NativeHomeView
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.model.search.SearchModule
import com.dalveren.app.ui.home.native_home.model.search.prefills.CombinedPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.EmptyPrefill
import com.dalveren.app.ui.home.native_home.model.search.prefills.Prefill
import com.dalveren.app.ui.home.native_home.model.search.presenters.PrefillStoreHelper
import com.dalveren.app.ui.home.native_home.model.search.presenters.UpdatePrefillStoreTask
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.AutoPlayPrefillPresenter
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.CombinedPrefillPresenter
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.NotifyRefreshPrefillPresenter
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.AutoPlayPresenter
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.NotifyRefreshPresenter
import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.SearchPrefillPresenter
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.tracker.SearchBarTracker
import com.dalveren.app.ui.home.native_home.utils.ChatBadgeCounter
import com.dalveren.app.ui.home.native_home.utils.SearchBarHelper
import com.dalveren.app.ui.home.native_home.view.textbanner.PrefillBannerAdapter
import com.dalveren.app.ui.home.native_home.view.textbanner.TextBanner
import com.dalveren.app.ui.home.native_home.view.textbanner.TextBannerCallbacks
import com.dalveren.app.manager.FeatureToggleManager
import com.dalveren.app.util.theme.StatusBarHelper
import com.dalveren.app.util.theme.StatusBarTheme
import com.dalveren.br.R
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.core.imageloader.target.Target
import com.dalveren.design.badgeview.BadgeView
import com.dalveren.design.tokens.TextStyle
import com.dalveren.impression.ImpressionManager
import com.dalveren.leego.TangramEngine
import com.dalveren.leego.eventbus.BusSupport
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.eventbus.EventHandlerWrapper
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.leego.util.ImageLoaderListener
import com.dalveren.leego.renderv3.util.Size
import com.dalveren.leego.util.TangramViewMetrics
import com.dalveren.leego.vaf.virtualview.view.page.PageImp
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import com.dalveren.navigator.options.PushOption
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTaskBuilder
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.math.min
import org.json.JSONException

/**
 * Implements the engine's view lifecycle callbacks, so cellInited, postBindView and postUnBindView
 * are called by the engine. The constructor runs init(), so every view lookup and the revamp
 * decision happen before any cell is bound.
 */
class SearchBarCell : FrameLayout, ITangramViewLifeCycle {
    private var mContext: Context? = null
    private var mRoot: ViewGroup? = null
    private var mPresenter: SearchPrefillPresenter? = null
    /**
     * Counters and stores come from the application's component at construction time, so the
     * application object must exist before this view is built.
     */
    private val mMeCounter: MeCounter = ShopeeApplication.get().component.meCounter()
    private val mSearchPrefillStore: SearchPrefillStore = ShopeeApplication.get().component.searchPrefillStore()
    private var mSearchPrefillClicker: View? = null
    private var mSearchIcon: ImageView? = null
    private var mHintText: TextView? = null
    private var mHintBanner: TextBanner? = null
    private var mHintPlaceholder: ImageView? = null
    private var mActionBtn: ImageView? = null
    private var mBannerAdapter: PrefillBannerAdapter? = null
    private var mEventHandler: BusEventHandler? = null
    private var mChatBadgeUpdateInteractor: ChatBadgeUpdateInteractor =
        ShopeeApplication.get().component.chatBadgeUpdateInteractor()
    private var mFeatureToggleManager: FeatureToggleManager = ShopeeApplication.get().component.featureToggleManager()
    /**
     * lateinit: written in initSearchBar, which init() always runs before anything reads it.
     */
    private lateinit var mTextContainer: View
    /**
     * Only assigned inside initSearchBar when the image-search button is shown and the
     * clickable-area test group is "treatment"; reading it on any other path throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSearchBarHelper: SearchBarHelper
    private var bgImage: ImageView? = null
    private var mChatBtn: ImageView? = null
    private var mCartBtn: ImageView? = null
    private var mChatBadgeView: BadgeView? = null
    private var mCartBadgeView: BadgeView? = null
    private var mSearchBarContainer: ViewGroup? = null
    /**
     * true means the status bar gets the dark styling; the scroll listener flips it only at the
     * fully opaque or fully transparent ends.
     */
    private var isDarkMode = true
    /**
     * Registered with the cell's bus in postBindView and unregistered in postUnBindView. The last
     * argument names the method on this object that receives the event.
     */
    private var homeTabVisibilityChangeListener: EventHandlerWrapper =
        BusSupport.wrapEventHandler(
            "onHomeTabVisibilityChanged",
            null,
            this,
            "onHomeTabVisibilityChanged"
        )
    /**
     * Set once by updateRevampFlag before inflation. It decides the layout, the badge style and
     * whether scroll fading runs at all.
     */
    private var revampFlag: Boolean = false
    /**
     * Background and icon-layer alpha, from 0 (transparent) to 255 (opaque), derived from the
     * list's vertical scroll offset.
     */
    private var mAlpha = 0
    /**
     * Starts with empty background URLs and a "default" colour until a cell supplies a
     * mobile_top_nav_bar object.
     */
    private var mActionBarTheme: ActionBarTheme = ActionBarTheme("", "", "default")
    private var searchBarCell: ViewGroup? = null
    /**
     * Last counts written to the badges; they let the badge update handlers skip redraws when the
     * value has not changed.
     */
    private var mCurrentChatCount = 0
    private var mCurrentCartCount = 0
    /**
     * The cell passed to cellInited, kept so onDetachedFromWindow can call postUnBindView with it.
     */
    private var mCell: BaseCell<*>? = null
    /**
     * Tracks which styling the badges currently have, so the setBadgeFor* methods restyle only
     * when the wanted style differs.
     */
    private var badgeStyle: BadgeStyle = BadgeStyle.LEGACY_LAYOUT

    constructor(context: Context?) : this(context, null)

    /**
     * context must be non-null; the !! throws NullPointerException for a null context before
     * init() runs.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!, attrs
    ) {
        mContext = context
        init()
    }

    /**
     * Places a badge at the top-right of its parent by hand. It measures the badge unconstrained,
     * then puts its left edge at the parent's declared layout width minus the badge width minus
     * the right margin. Example: parent width 48, badge width 20, right margin 4 gives left 24 and
     * right 44. Above 99 the right margin is dropped, so the wider badge sits flush with the edge.
     * The computed margins are also copied into the layout params so a later layout pass keeps
     * them.
     */
    private fun alignBadge(badge: BadgeView, number: Int, params: BadgeParams) {
        // This local takes the top margin from params, and it is used as the top offset below.
        var leftMargin = params.topMargin
        var rightMargin = params.rightMargin
        // A badge with no parent only gets requestLayout; no position is computed.
        if (badge.parent != null) {
            val lp = badge.layoutParams as MarginLayoutParams
            badge.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            if (number > 99) {
                rightMargin = 0
            }
            val left =
                (badge.parent as View).layoutParams.width - badge.measuredWidth - rightMargin
            val top = leftMargin
            val right = left + badge.measuredWidth
            val bottom = top + badge.measuredHeight
            badge.layout(left, top, right, bottom)
            lp.topMargin = leftMargin
            lp.rightMargin = rightMargin
            lp.marginEnd = rightMargin
        }
        badge.requestLayout()
    }

    /**
     * Scales the bitmap to the target width and moves it up so that its bottom edge lines up with
     * the bottom of the view. Example: a 540x300 bitmap in a 1080x250 view gives scale 2 and a
     * scaled height of 600, so transY is -350 and only the bottom 250 px show. A null bitmap
     * throws at the !!.
     */
    private fun getBackgroundMatrix(bitmap: Bitmap?, width: Int, height: Int): Matrix {
        val scale = width / bitmap!!.width.toFloat()
        val originalHeight = bitmap.height * scale
        val transY = height - originalHeight
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(0f, transY)
        return matrix
    }

    private fun init() {
        // Has to run first: the flag chosen here picks the layout resource below and the badge
        // style in the init*Button calls.
        updateRevampFlag()
        val resId: Int
        if (revampFlag) {
            resId = R.layout.home_search_bar_v3
        }else {
            resId = R.layout.home_search_bar_v2
        }
        // Layout is either inflated asynchronously into this view or through the X2C path. In both
        // cases the views are looked up with findViewById straight after.
        if(AsyncInflate.Inflater.isEnabled()) {
            AsyncInflate.Inflater.inflate(mContext,resId,this, FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ))
        } else {
            X2CInflater.inflate(context, resId, this)
        }
        // The cell always spans the full screen width, whatever the parent gives it.
        layoutParams = FrameLayout.LayoutParams(
            TangramViewMetrics.screenWidth(),
            LayoutParams.WRAP_CONTENT
        )
        val statusBarHeight = StatusBarHelper.getInstance().getStatusBarHeight(getContext())
        // The bar's height is the action bar dimension plus the status bar height, so the bar
        // draws behind the status bar. The root and the background image both use this height.
        val actionBarHeight =
            resources.getDimensionPixelOffset(R.dimen.action_bar_height) + statusBarHeight
        mRoot = findViewById(R.id.search_bar_container)
        mRoot!!.layoutParams.height = actionBarHeight
        initSearchBar()
        initCartButton()
        initChatButton()
        bgImage = findViewById(R.id.bg_image)
        if (bgImage != null) {
            bgImage!!.layoutParams.height = actionBarHeight
        }
        searchBarCell = findViewById(R.id.search_bar_cell)
        // The generated handler forwards bus events to this view, such as onChatBadgeUpdated and
        // onCartBadgeUpdate. It is registered here and again in postBindView.
        mEventHandler = SearchBarCellEventHandler_(this)
        mEventHandler!!.register()
        // Triggers a chat badge count refresh, which is expected to arrive later through the event
        // handler.
        mChatBadgeUpdateInteractor.execute()
    }

    private fun initCartButton() {
        mCartBtn = findViewById(R.id.cart_btn)
        mCartBadgeView = findViewById(R.id.cart_badge)
        // Two mutated copies of the same icon become the back and front layers. mutate gives each
        // copy its own state, so the layers can be tinted and faded separately for the scroll
        // cross-fade without changing other users of the resource.
        val items = arrayOf<Drawable>(
            resources.getDrawable(R.drawable.ic_action_cart_white_rnd).mutate(),
            resources.getDrawable(R.drawable.ic_action_cart_white_rnd).mutate()
        )
        val layerDrawable = LayerDrawable(items)
        mCartBtn!!.setImageDrawable(layerDrawable)
        if (revampFlag) {
            mCartBadgeView!!.applyRevampStyle()
            badgeStyle = BadgeStyle.REVAMP_LAYOUT
        } else {
            mCartBadgeView!!.applyLegacyStyle()
            badgeStyle = BadgeStyle.LEGACY_LAYOUT
        }
        // Seeds the badge and mCurrentCartCount from the shared counter, so the first
        // onCartBadgeUpdate with the same value does nothing.
        mCartBadgeView!!.setNumber(mMeCounter.cartCount)
        mCurrentCartCount = mMeCounter.cartCount
    }

    private fun initChatButton() {
        mChatBtn = findViewById(R.id.chat_btn)
        mChatBadgeView = findViewById(R.id.chat_badge)
        val items = arrayOf<Drawable>(
            resources.getDrawable(R.drawable.ic_action_chat_white_rnd).mutate(),
            resources.getDrawable(R.drawable.ic_action_chat_white_rnd).mutate()
        )
        val layerDrawable = LayerDrawable(items)
        mChatBtn!!.setImageDrawable(layerDrawable)
        if (revampFlag) {
            mChatBadgeView!!.applyRevampStyle()
            badgeStyle = BadgeStyle.REVAMP_LAYOUT
        } else {
            mChatBadgeView!!.applyLegacyStyle()
            badgeStyle = BadgeStyle.LEGACY_LAYOUT
        }
        // The chat badge starts from the global ChatBadgeCounter value and is updated later
        // through onChatBadgeUpdated.
        val num: Int = ChatBadgeCounter.count
        mChatBadgeView!!.setNumber(num)
        mCurrentChatCount = num
        AlphaStartAspect.trace("SearBarRenderTime", "com/dalveren/app/ui/home/native_home/cell/SearchBarCell#initChatButton", null, null)
    }

    private fun initSearchBar() {
        mSearchBarContainer = findViewById(R.id.search_bar)
        mSearchPrefillClicker = findViewById(R.id.search_prefill_click)
        mSearchIcon = findViewById(R.id.search_icon)
        mHintText = findViewById(R.id.text_search)
        mHintBanner = findViewById(R.id.prefill_banner)
        mHintPlaceholder = findViewById(R.id.text_search_placeholder)
        mTextContainer = findViewById(R.id.text_container)
        // Fixed content description for the hint area.
        mTextContainer.contentDescription = "pre_search_label"
        mActionBtn = findViewById(R.id.action_btn1)
        // Only the revamp layout swaps the search box background. HomePageConfigure's searchBarOpt
        // picks between the two revamp drawables.
        if (revampFlag) {
            if (HomePageConfigure.getConfig().searchBarOpt) {
                mSearchBarContainer!!.setBackgroundResource(R.drawable.ic_search_bar_background_revamp_opt)
            } else {
                mSearchBarContainer!!.setBackgroundResource(R.drawable.ic_search_bar_background_revamp)
            }
        }
        // The banner starts with an empty adapter. onBindSearchBar fills its items later, and only
        // for the auto-play presenter.
        mBannerAdapter = PrefillBannerAdapter(ArrayList())
        mHintBanner!!.setAdapter(mBannerAdapter)
        mHintBanner!!.setDuration(300)
        mHintBanner!!.setDelayTime(3000)
        mHintBanner!!.start()

        // the image search button defaults to on in these regions
        val region = "BR"
        val imageSearchDefault = region == "ID" || region == "SG" || region == "TW" || region == "VN" ||
            region == "TH" || region == "MY" || region == "BR" || region == "PH"
        // A hidden button (GONE) is also skipped by impression tracking, which checks for VISIBLE.
        if (mFeatureToggleManager.isEnabled("1c3c749cc69d05d143c08e324dc24e2351ebb39b09395bb4c98ee3cf3a74e79d", imageSearchDefault)) {
            mActionBtn!!.visibility = View.VISIBLE
            // AB Test imagesearch_home_icon_clickable_area
            val group = ShopeeApplication.get()?.component?.abTestManager()
                ?.getGroup("imagesearch_home_icon_clickable_area")
            // contains with ignoreCase false, so only a group string holding "treatment" in that
            // exact case turns on the optimized clickable area.
            val isOptimized = group != null && group.contains("treatment", false)
            if (isOptimized) {
                mSearchBarHelper = SearchBarHelper()
                val actionBtn: View? = mActionBtn
                if (actionBtn != null) {
                    // The extra 10 dp left margin applies only to the legacy layout.
                    if (!revampFlag) {
                        val lp = actionBtn.layoutParams as? MarginLayoutParams
                        if (lp != null) {
                            lp.leftMargin = AppKitTools.dpToPx(10)
                        }
                    }
                    val parent = actionBtn.parent as? ViewGroup
                    // post queues the work on the parent's message queue, so it runs after the
                    // current layout pass, when sizes are known.
                    parent?.post(androidx.window.layout.r(actionBtn, parent, 6))
                }
            }
        } else {
            mActionBtn!!.visibility = View.GONE
        }
    }

    @Throws(JSONException::class)
    override fun postBindView(cell: BaseCell<*>) {
        // Subscribes to home-tab visibility on this cell's bus; postUnBindView removes the same
        // wrapper.
        cell.serviceManager.getService(BusSupport::class.java).register(homeTabVisibilityChangeListener)
        mEventHandler!!.registerUI()
        mEventHandler!!.register()
        val engine = cell.serviceManager as TangramEngine
        val view = engine.contentView
        // Scroll fading is only wired for the legacy layout. The starting alpha is taken from the
        // current scroll offset so a rebind partway down the list doesn't flash opaque or
        // transparent. Example: root height 200 and offset 150 give 255 x min(1, 150/300) = 127;
        // an offset of 300 or more gives 255.
        if (view != null && !revampFlag) {
            val yScroll = view.computeVerticalScrollOffset().toDouble()
            mAlpha = (255.0 * min(1.0, yScroll / (mRoot!!.layoutParams.height * 1.5))).toInt()
            view.addOnScrollListener(mOnScrollListener)
        }
        onBindSearchBar(cell)
        // The image-search, cart and chat buttons are each configured from the cell's JSON param
        // under their action key; a missing key leaves that button without a click listener.
        onBindActionBtn(mActionBtn!!, cell, ACTION_SEARCH_BAR_BTN)
        onBindActionBtn(mCartBtn!!, cell, "cart")
        onBindActionBtn(mChatBtn!!, cell, "chat")
        // Legacy layout: the theme comes from the cell's nav bar params. Revamp layout: the
        // background comes from the parent style instead.
        if (!revampFlag) {
            updateTheme(cell)
            setBadgeForLegacyLayout()
        } else {
            setBackgroundImage(cell)
        }
        // Registers this view as a blocking view with both impression systems. When the prefs ask
        // for a reset, the engine-wide list is cleared first. PageImp's list always ends up
        // holding only this view. Any exception, such as an engine service not being ready, is
        // swallowed so binding still finishes.
        try {
            if (ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).shouldResetBlockingViews()) {
                NativeHomeEngine2.engineHolder.serviceManager.getService(ImpressionManager::class.java).blockingViews.clear()
            }
            val service = NativeHomeEngine2.engineHolder.serviceManager.getService(ImpressionManager::class.java)
            service.blockingViews.add(this)
            PageImp.blockingViews.clear()
            PageImp.blockingViews.add(this)
        } catch (ignored: Exception) {
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // Reverses postBindView: bus listener, UI handler and scroll listener. The non-UI
        // registration stays until onDetachedFromWindow.
        cell.serviceManager.getService(BusSupport::class.java).unregister(homeTabVisibilityChangeListener)
        mEventHandler!!.unregisterUI()
        val engine = cell.serviceManager as TangramEngine
        val view = engine.contentView
        if (view != null) {
            try {
                view.removeOnScrollListener(mOnScrollListener)
            } catch (ignored: Exception) {
            }
        }
        try {
            // When the reset flag is set this view stays in the engine's list, because the next
            // postBindView clears that list anyway.
            if (!ShopeeTaskPrefsProvider.get(ShopeeApplication.get()).shouldResetBlockingViews()) {
                val service = NativeHomeEngine2.engineHolder.serviceManager.getService(ImpressionManager::class.java)
                service.blockingViews.remove(this@SearchBarCell)
            }
            PageImp.blockingViews.remove(this@SearchBarCell)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Keeps the cell so onDetachedFromWindow can run postUnBindView on it.
     */
    override fun cellInited(cell: BaseCell<*>) {
        mCell = cell
    }

    @Keep
    @Throws(JSONException::class)
    fun onHomeTabVisibilityChanged(event: Event) {
        // Only the exact string "true" means visible. A missing or different value takes the
        // hidden branch, which stops the banner and clears the impression flag so the next show
        // tracks again.
        val flag = "true" == event.args.getOrDefault("visible", null)
        if (flag) {
            updateSearchBarHintUIState()
            trackImpressions()
            setupStatusBarColor()
            // Coming back into view restarts the auto-play banner, or asks the notify-refresh
            // presenter to refresh. Other presenters only get the hint and tracking updates.
            if (isAutoPlayPresenter) {
                mHintBanner!!.start()
            }
            if (isNotifyRefreshPresenter) {
                (mPresenter as NotifyRefreshPresenter).refresh()
            }
        } else {
            SearchBarTracker.impressionTracked = false
            mHintBanner!!.stop()
        }
    }

    @Throws(JSONException::class)
    private fun onBindSearchBar(cell: BaseCell<*>) {
        // manual reset the global status for tracking
        SearchBarTracker.reset()

        // Both branches fill the prefill store from this cell. With the layout-optimize toggle on,
        // the update runs as a task on a single-thread pool; otherwise it runs on the calling
        // thread before the presenter is chosen.
        if (ShopeeTaskPrefsProvider.get(ShopeeApplication.get())
                .isToggleEnabled("search_bar_layout_optimize", "cf5a0eb65578c4a4cb9db85c92946b806056cab7f03e69e465b5f45937bde651")
        ) {
            val builder = ThreadTaskBuilder<Any>()
            builder.type = ThreadPoolType.Single
            builder.task = UpdatePrefillStoreTask(mSearchPrefillStore, cell)
            builder.execute()
        } else {
            PrefillStoreHelper.updateFromCell(mSearchPrefillStore, cell)
        }

        // reset all presenters before choosing the one for this cell
        AutoPlayPrefillPresenter.reset()
        NotifyRefreshPrefillPresenter.instance.reset()
        CombinedPrefillPresenter.prefills.clear()
        CombinedPrefillPresenter.cachedResponse = null
        CombinedPrefillPresenter.cachedTrackData = null
        // Combined prefills are used only when their toggle is on and the cell's combinedData
        // object has at least one key; a missing object counts as 0 keys.
        val useCombined =
            if (ShopeeApplication.get().component.featureToggleManager()
                    .isEnabled("b4cef50180454f961eb0fabac8e6add09097c827736f21cb4b3685c80f7b79f9", null)
            ) {
                val length = cell.optJsonObjectParam("combinedData")?.names()?.length() ?: 0
                length > 0
            } else {
                false
            }
        SearchModule.isCombinedPrefill = useCombined
        // AutoPlayPrefillPresenter is the default. Combined wins when enabled, and notify-refresh
        // is only considered otherwise.
        var presenter: SearchPrefillPresenter = AutoPlayPrefillPresenter
        if (useCombined) {
            presenter = CombinedPrefillPresenter.instance
        } else {
            var refreshVariant: String? = null
            // The variant is fetched only if the toggle is on, because && short-circuits, and it
            // is kept in refreshVariant by also. Taken together the checks pass only for the
            // variant "after_revamp".
            val useNotifyRefresh =
                ShopeeApplication.get().component.featureToggleManager()
                    .isEnabled("0e89b8db10e198120d3803aa9f3ea2a894e82928f3ca5cb46430d52e28ce1481", null) &&
                    ShopeeApplication.get().component.abTestManager().getVariant("sch.prefillrefresh")
                        .also { refreshVariant = it } != "before_revamp" &&
                    refreshVariant == "after_revamp"
            if (useNotifyRefresh) {
                presenter = NotifyRefreshPrefillPresenter.instance
            }
        }
        // The chosen presenter is also published on SearchModule, so other code sees the same
        // instance this view uses.
        SearchModule.currentPresenter = presenter
        mPresenter = presenter
        presenter.bind(cell)
        // Icon and hint are refreshed after bind(cell), because both read the presenter's
        // prefills.
        updateSearchBarIconState()
        updateSearchBarHintUIState()
        // For auto-play the banner restarts from position 0 with the presenter's current prefills.
        // The adapter's change listener is then told, so the banner redraws with the new items.
        if (isAutoPlayPresenter) {
            (mPresenter as AutoPlayPresenter).start()
            mHintBanner!!.setLoopStartPoint(0)
            val bannerAdapter = mBannerAdapter!!
            bannerAdapter.items = mPresenter!!.getPrefills()
            val dataChangeListener = bannerAdapter.onChangeListener
            dataChangeListener?.onChange()
        }
        trackImpressions()
        // The click position is the banner's current index only for auto-play with at least one
        // prefill; otherwise NONE_LOCATION (-1) is passed.
        mSearchPrefillClicker!!.setOnClickListener { view: View? ->
            onSearchBarClickListener(
                cell,
                if (isAutoPlayPresenter && mPresenter!!.getPrefills().size > 0) mHintBanner!!.currentPosition else NONE_LOCATION
            )
        }
        // try to use the saved prefill as default search keyword
        if (SearchModule.isCombinedPrefill && mPresenter!!.getPrefills().size > 0) {
            val prefill = mPresenter!!.getPrefill(0)
            if (prefill is CombinedPrefill) {
                val ref = prefill.getCombinedData().getKeywordInfo()
                if (ref != null) {
                    PrefillStoreHelper.saveKeyword(mSearchPrefillStore, ref.getKeyword())
                }
            }
        }
        // Each banner transition records an impression for both the outgoing and the incoming
        // item, with their positions. For combined prefills it also saves the incoming item's
        // keyword, so the stored keyword follows what is on screen.
        mBannerAdapter!!.itemAnimListener = object : TextBannerCallbacks.OnItemAnimListener {
            override fun onItemAnimStart(positionOut: Int, positionIn: Int) {
                val prefillOut = mBannerAdapter!!.getItem(positionOut) as Prefill?
                if (prefillOut != null) {
                    SearchBarTracker.trackBannerImpression(prefillOut.getTrackInfo(), positionOut)
                }
                val prefillIn = mBannerAdapter!!.getItem(positionIn) as Prefill?
                if (prefillIn != null) {
                    SearchBarTracker.trackBannerImpression(prefillIn.getTrackInfo(), positionIn)
                }

                // use the keyword of the prefill coming in as search keyword
                if (SearchModule.isCombinedPrefill && mPresenter!!.getPrefills().size > 0 && positionIn >= 0 && positionIn < mPresenter!!.getPrefills().size) {
                    val ref =
                        (mPresenter!!.getPrefill(positionIn) as CombinedPrefill).getCombinedData().getKeywordInfo()
                    if (ref != null) {
                        PrefillStoreHelper.saveKeyword(mSearchPrefillStore, ref.getKeyword())
                    }
                }
            }

            override fun onItemAnimEnd(positionOut: Int, positionIn: Int) {}
        }
    }

    /**
     * Type checks on mPresenter; both are false until onBindSearchBar has run.
     */
    private val isAutoPlayPresenter: Boolean
        get() = mPresenter is AutoPlayPresenter

    private val isNotifyRefreshPresenter: Boolean
        get() = mPresenter is NotifyRefreshPresenter

    /**
     * Reads the button's config from the cell param named by action. getString throws
     * JSONException when imgUrl is missing; the catch below then skips the rest, including the
     * click listener.
     */
    private fun onBindActionBtn(btn: ImageView, cell: BaseCell<*>, action: String) {
        val params = cell.optJsonObjectParam(action) ?: return
        try {
            val iconUrl = params.getString("imgUrl")
            // optInt returns 0 for a missing estimate size.
            val width = params.optInt("estimate-width")
            val height = params.optInt("estimate-height")
            if (!TextUtils.isEmpty(iconUrl)) {
                // The image-search button loads its icon straight into the view. Cart and chat
                // wrap the loaded icon in a two-layer drawable so the same tint and cross-fade
                // logic as the built-in icons still applies.
                if (ACTION_SEARCH_BAR_BTN == action) {
                    NativeHomeImageHelper.resizeView(btn, width, height)
                    cell.doLoadImageUrl(btn, iconUrl)
                } else {
                    cell.doLoadImageUrl(object : ImageLoaderListener {
                        override fun onStart() {}
                        override fun onSuccess(drawable: Drawable) {
                            // Two independent copies from the constant state give separate back
                            // and front layers. They are tinted with the current theme and mAlpha
                            // at the moment loading finishes.
                            val layerDrawable = LayerDrawable(
                                arrayOf<Drawable>(
                                    drawable.constantState!!.newDrawable().mutate(),
                                    drawable.constantState!!.newDrawable().mutate()
                                )
                            )
                            val themeType = mActionBarTheme.themeType
                            updateLayerDrawableColor(layerDrawable, themeType)
                            btn.setImageDrawable(layerDrawable)
                        }

                        override fun onFailure() {}
                        override fun onCancel() {}
                        override fun onProgressUpdate(v: Float) {}
                    }, iconUrl, Size(
                        androidx.appcompat.c.n(context, width),
                        androidx.appcompat.c.n(context, height)
                    ))
                }
            }
            btn.setOnClickListener {
                when (action) {
                    ACTION_CART -> {
                        AppLogger.debug("Tracking cart click")
                        val attrs = JsonObject()
                        attrs.addProperty("layout_id", NativeHomeEngine2.layoutId)
                        attrs.addProperty("layout_type", NativeHomeEngine2.layoutType)
                        attrs.addProperty("layout_track_id", NativeHomeEngine2.layoutTrackId)
                        NativeHomeTracker.trackClick(
                            "cart_button",
                            "",
                            "event/home/click_shopping_cart",
                            attrs
                        )
                    }
                    ACTION_CHAT -> {
                        AppLogger.debug("Tracking chat click")
                        val attrs = JsonObject()
                        attrs.addProperty("layout_id", NativeHomeEngine2.layoutId)
                        attrs.addProperty("layout_type", NativeHomeEngine2.layoutType)
                        attrs.addProperty("layout_track_id", NativeHomeEngine2.layoutTrackId)
                        attrs.addProperty("has_digital_noti", DigitalNotiTracking.hasDigitalNoti)
                        NativeHomeTracker.trackClick(
                            "chat",
                            "",
                            "event/home/click_chat",
                            attrs
                        )
                    }
                    ACTION_SEARCH_BAR_BTN -> {
                        AppLogger.debug("Tracking camera click")
                        val attrs = JsonObject()
                        attrs.addProperty("layout_id", NativeHomeEngine2.layoutId)
                        attrs.addProperty("layout_type", NativeHomeEngine2.layoutType)
                        attrs.addProperty("layout_track_id", NativeHomeEngine2.layoutTrackId)
                        NativeHomeTracker.trackClick(
                            "image_search_button",
                            "",
                            "event/home/click_home_image_search_button",
                            attrs
                        )
                    }
                }
                // The cell's apprl wins; if it is empty, a fixed route per action is used; if both
                // are empty the click is logged and ignored.
                var url = params.optString("apprl")
                if (TextUtils.isEmpty(url)) {
                    url = getDefaultApprl(action)
                }
                if (TextUtils.isEmpty(url)) {
                    AppLogger.error("SearchBarCell Jump page failed: apprl is empty, action:$action")
                    return@setOnClickListener
                }
                // Cart and chat need a logged-in user. Without one, the target is saved as a
                // pending redirect wrapped in "home?apprl=..." and the login page opens instead.
                if (ACTION_CART == action || ACTION_CHAT == action) {
                    if (!ShopeeApplication.get().component.userInfo().isLoggedIn) {
                        AppComponentProvider.pendingRedirectApprl = "home?apprl=$url"
                        NativeNavigator.navigate("/n/LOGIN")
                        return@setOnClickListener
                    }
                }
                NativeNavigator.navigate(url)
            }
        } catch (ignored: JSONException) {
        }
    }

    /**
     * Maps an action key to its fallback route; unknown actions give an empty string, which the
     * click handler treats as "no route".
     */
    private fun getDefaultApprl(action: String): String {
        return when (action) {
            ACTION_CART -> APPRL_CART_BTN
            ACTION_CHAT -> APPRL_CHAT_BTN
            ACTION_SEARCH_BAR_BTN -> APPRL_IMAGE_SEARCH
            else -> ""
        }
    }

    /**
     * The click is tracked against the banner position for auto-play, or with position -1 for the
     * other presenters. The route params come from the presenter in the same way.
     */
    private fun onSearchBarClickListener(cell: BaseCell<*>?, bannerPosition: Int) {
        if (isAutoPlayPresenter) {
            SearchBarTracker.trackClick(
                mPresenter!!.getTrackInfoAt(bannerPosition),
                bannerPosition
            )
        } else {
            SearchBarTracker.trackClick(mPresenter!!.getTrackInfo(), -1)
        }
        // cell must be non-null here. An empty apprl falls back to one of two pre-search routes
        // chosen by a toggle; only the newer route also gets the animated push option.
        var apprl = cell!!.optStringParam("apprl")
        var option = PushOption.create()
        if (TextUtils.isEmpty(apprl)) {
            if (mFeatureToggleManager.isEnabled("906f3f6273ed68f74759ee71434aa8422e3e9f99463afd8fcb6141ee4a1e6ae7")) {
                option = PushOption.withAnimation(5)
                apprl = "rn/@shopee-rn/search/PRE_SEARCH"
            } else {
                apprl = "rn/PRE_SEARCH_PAGE"
            }
        }
        val params =
            if (isAutoPlayPresenter) mPresenter!!.getRouteParamsAt(
                bannerPosition
            ) else mPresenter!!.getRouteParams()
        // The presenter is told about the click before navigation; then the page key and the
        // chosen route are added to its params for the search module.
        mPresenter!!.onSearchBarClick()
        params.addProperty("pageKey", "PRE_SEARCH")
        params.addProperty("dreOrgRNApprl", apprl)
        NativeNavigator.navigateToModule("dre/searchModule", params, option)
    }

    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        // Runs only for the legacy layout and only when the vertical delta is non-zero. It uses
        // the same alpha formula as postBindView, but with this view's height in place of the
        // root's layout height.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (revampFlag) {
                return
            }
            if (dy != 0) {
                val yScroll = recyclerView.computeVerticalScrollOffset().toDouble()
                mAlpha = (255.0 * min(1.0, yScroll / (height * 1.5))).toInt()
                updateBackgroundImageAlpha()
                // For theme type 1 the icons keep their all-white tint and no alpha is applied;
                // the status bar stays dark.
                if (mActionBarTheme.themeType != 1) {
                    updateDrawableAlpha(mCartBtn!!.drawable, mAlpha)
                    updateDrawableAlpha(mChatBtn!!.drawable, mAlpha)
                    updateDrawableAlpha(mSearchBarContainer!!.background, mAlpha)
                    // isDarkMode changes only at the two ends; between 1 and 254 it keeps its last
                    // value, and setupStatusBarColor reapplies that value.
                    if (mAlpha == 255) {
                        isDarkMode = false
                    } else if (mAlpha == 0) {
                        isDarkMode = true
                    }
                    setupStatusBarColor()
                } else {
                    isDarkMode = true
                }
            }
        }
    }

    /**
     * Fades the root's background, whether that is a loaded bitmap or the fallback drawable, with
     * the current mAlpha.
     */
    private fun updateBackgroundImageAlpha() {
        if (mRoot != null) {
            val drawable = mRoot!!.background
            // use alpha channel to control transparent
            drawable?.alpha = mAlpha
        }
    }

    /**
     * Layered icons cross-fade; any other drawable just gets the alpha. A null drawable throws at
     * the !!, and the catch ignores it.
     */
    private fun updateDrawableAlpha(drawable: Drawable?, alpha: Int) {
        try {
            if (drawable is LayerDrawable) {
                updateLayerDrawableAlpha(drawable, alpha)
            } else {
                drawable!!.alpha = alpha
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Layer 0 is the back and layer 1 the front, and their alphas always add up to 255. Example:
     * alpha 100 gives front 100 and back 155.
     */
    private fun updateLayerDrawableAlpha(layerDrawable: LayerDrawable, alpha: Int) {
        val back = layerDrawable.getDrawable(0)
        val front = layerDrawable.getDrawable(1)
        front.alpha = alpha
        back.alpha = 255 - alpha
    }

    /**
     * For theme types other than 1, the front layer is tinted with the primary colour and the back
     * with white, cross-faded by mAlpha, so the icon goes from white to the primary colour as the
     * bar turns opaque. Type 1 tints both layers white and leaves their alphas alone.
     */
    private fun updateLayerDrawableColor(layerDrawable: LayerDrawable, themeType: Int) {
        val back = layerDrawable.getDrawable(0)
        val front = layerDrawable.getDrawable(1)
        if (themeType != 1) {
            front.setColorFilter(resources.getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP)
            front.alpha = mAlpha
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            back.alpha = 255 - mAlpha
        } else {
            front.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Expects the cart and chat icons to still be LayerDrawables; the casts throw otherwise. The
     * parameter is the theme type that updateLayerDrawableColor uses.
     */
    private fun updateTheme(color: Int) {
        val cart = mCartBtn!!.drawable as LayerDrawable
        val chat = mChatBtn!!.drawable as LayerDrawable
        updateLayerDrawableColor(cart, color)
        updateLayerDrawableColor(chat, color)
        updateDrawableAlpha(mSearchBarContainer!!.background, mAlpha)
    }

    /**
     * Builds the theme from the cell's mobile_top_nav_bar background image and colour, and keeps
     * the earlier theme if the object is absent. A background URL is loaded at screen width. With
     * no URL, or if loading fails, a fixed drawable is used; the fallback on failure forces theme
     * type 0.
     */
    private fun updateTheme(cell: BaseCell<*>) {
        val actionBar = cell.optJsonObjectParam("mobile_top_nav_bar")
        if (actionBar != null) {
            mActionBarTheme = ActionBarTheme(
                actionBar.optString("background_image_standard"),
                "",
                actionBar.optString("color")
            )
        }
        if (!TextUtils.isEmpty(mActionBarTheme.fullStandardBgUrl)) {
            HomeImageLoader.get().with(context).asBitmap().load(mActionBarTheme.fullStandardBgUrl)
                .override(resources.displayMetrics.widthPixels, Int.MIN_VALUE)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        mRoot!!.setBackgroundResource(R.drawable.action_bar_secondary_background)
                        updateBackgroundImageAlpha()
                        updateTheme(0)
                    }

                    override fun onResourceReady(resource: Bitmap) {
                        val bd = BitmapDrawable(resources, resource)
                        // Bottom gravity keeps the bitmap's bottom edge aligned when it is taller
                        // or shorter than the bar.
                        bd.gravity = Gravity.BOTTOM
                        mRoot!!.background = bd
                        updateBackgroundImageAlpha()
                        val themeType = mActionBarTheme.themeType
                        updateTheme(themeType)
                    }
                })
        } else {
            mRoot!!.setBackgroundResource(R.drawable.action_bar_secondary_background)
            updateBackgroundImageAlpha()
            updateTheme(mActionBarTheme.themeType)
        }
    }

    /**
     * Does nothing when there is no home activity.
     */
    private fun setupStatusBarColor() {
        val activity = ActivityHolder.getHomeActivity()
        if (activity != null) {
            if (isDarkMode) {
                StatusBarTheme.applyDark(activity)
            } else {
                StatusBarTheme.applyLight(activity)
            }
        }
    }

    /**
     * The banner's current item is tracked; an empty adapter slot falls back to an EmptyPrefill so
     * an impression is still sent.
     */
    private fun trackBannerImpressions() {
        var prefill =
            mBannerAdapter!!.getItem(mHintBanner!!.currentPosition)
        if (prefill == null) prefill = EmptyPrefill()
        SearchBarTracker.trackImpression(prefill!!.getTrackInfo())
    }

    /**
     * The tracking work runs only when no impression is recorded yet and the home page is visible,
     * and it then sets the flag. Hiding the home tab clears the flag, so each visible period
     * tracks once.
     */
    private fun trackImpressions() {
        val task = Runnable {
            if (isAutoPlayPresenter) {
                trackBannerImpressions()
            } else {
                SearchBarTracker.trackImpression(
                    mPresenter!!.getCurrentPrefill().getTrackInfo()
                )
            }
            if (mActionBtn!!.visibility == View.VISIBLE) {
                AppLogger.debug("Tracking camera impression")
                val attrs = JsonObject()
                attrs.addProperty("layout_id", NativeHomeEngine2.layoutId)
                attrs.addProperty("layout_type", NativeHomeEngine2.layoutType)
                attrs.addProperty("layout_track_id", NativeHomeEngine2.layoutTrackId)
                NativeHomeTracker.trackImpression(
                    "image_search_button",
                    "",
                    "8455bd6f-054e-4847-8992-1008f2623711",
                    kotlin.collections.listOf(attrs)
                )
            }
            // After the impressions, a further task is queued on the IO pool.
            val builder = ThreadTaskBuilder<Any>()
            builder.type = ThreadPoolType.IO
            builder.task = y0.a
            builder.execute()
        }
        if (!SearchBarTracker.impressionTracked && NativeHomeView.isHomeVisible) {
            task.run()
            SearchBarTracker.impressionTracked = true
        }
    }

    /**
     * The icon comes from the first prefill. With no URL the default search icon at size 14 is
     * used. Otherwise any cached drawable is shown right away and a fresh load runs anyway; its
     * result replaces the icon and the cache.
     */
    private fun updateSearchBarIconState() {
        val prefill = mPresenter!!.getPrefill(0)
        val iconUrl = prefill.getIconUrl()
        if (iconUrl.isNullOrEmpty()) {
            setSearchIconImage(ContextCompat.getDrawable(mContext!!, R.drawable.ic_search), 14)
            return
        }

        // load from cache
        if (mCacheIconDrawable != null) {
            val drawable = mCacheIconDrawable!!.get()
            if (drawable != null) {
                setSearchIconImage(drawable, mCacheIconSize)
            }
        }
        NativeHomeImageHelper.doLoadImageUrl(object : ImageLoaderListener {
            override fun onStart() {}
            override fun onSuccess(drawable: Drawable) {
                // cache it
                mCacheIconDrawable = WeakReference(drawable)
                mCacheIconSize = prefill.getIconSize()
                setSearchIconImage(drawable, prefill.getIconSize())
            }

            override fun onFailure() {
                val imgId: Int = R.drawable.ic_search
                val defaultIcon = AppCompatResources.getDrawable(context, imgId)
                setSearchIconImage(defaultIcon, 14)
            }

            override fun onCancel() {}
            override fun onProgressUpdate(progress: Float) {}
        }, iconUrl, null)
    }

    /**
     * The icon is centred in a square of 24 dp (revamp) or 30 dp (legacy) by padding. A size of 0
     * means 14. Example: size 14 in the revamp layout gives (24-14)/2 = 5 dp of padding on each
     * side.
     */
    private fun setSearchIconImage(b: Drawable?, size: Int) {
        if (b == null) return
        val _size = if (size == 0) 14 else size
        val sizeDp = if (revampFlag) 24 else 30
        val iconPadding = (sizeDp - _size) / 2
        val padding = AppKitTools.dpToPx(iconPadding)
        mSearchIcon!!.setPadding(padding, padding, padding, padding)
        mSearchIcon!!.setImageDrawable(b)
    }

    /**
     * Exactly one of placeholder, text hint and banner is visible. Auto-play shows the banner when
     * it has prefills, otherwise the placeholder. Other presenters show the text hint when the
     * current prefill has hint text, otherwise the placeholder.
     */
    private fun updateSearchBarHintUIState() {
        DesignToken.applyToken(TextStyle.Normal, mHintText!!)
        if (isAutoPlayPresenter) {
            if (mPresenter!!.getPrefills().isEmpty()) {
                // case: placeholder
                mHintPlaceholder!!.visibility = View.VISIBLE
                mHintBanner!!.visibility = View.INVISIBLE
                mHintText!!.visibility = View.INVISIBLE
            } else {
                // case: banner
                mHintPlaceholder!!.visibility = View.INVISIBLE
                mHintBanner!!.visibility = View.VISIBLE
                mHintText!!.visibility = View.INVISIBLE
            }
        } else {
            val hint = mPresenter!!.getCurrentPrefill().getHintText()
            if (!TextUtils.isEmpty(hint)) {
                // case: plain text
                mHintText!!.hint = hint
                mHintPlaceholder!!.visibility = View.INVISIBLE
                mHintText!!.visibility = View.VISIBLE
                mHintBanner!!.visibility = View.INVISIBLE
            } else {
                // case: placeholder
                mHintPlaceholder!!.visibility = View.VISIBLE
                mHintText!!.visibility = View.INVISIBLE
                mHintBanner!!.visibility = View.INVISIBLE
            }

            // tint color
            try {
                val uiColor = mPresenter!!.getCurrentPrefill().getHintColor()
                if (!TextUtils.isEmpty(uiColor)) {
                    mHintText!!.setHintTextColor(Color.parseColor(uiColor))
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Looks at the saved merchant data for entries whose component id is "search_prefills" and
     * reads uiStyle from the first item; only the value 1 means revamp. Every matching entry
     * overwrites the flag, so the last one wins, and each result is also saved to prefs. With no
     * match the flag keeps its default, false.
     */
    private fun updateRevampFlag() {
        val merchants = NativeHomeEngine2.getSavedGMData()
        for (i in 0 until merchants.length()) {
            val merchantContent = merchants.optJSONObject(i) ?: continue
            val templateId = merchantContent.optString("___s_com_id")
            if (templateId == "search_prefills") {
                val content = merchantContent.optJSONArray("items")
                if (content == null || content.length() <= 0) continue
                val prefillObject = content.optJSONObject(0)
                if (prefillObject != null) {
                    val uiStyle = prefillObject.optInt("uiStyle")
                    revampFlag = uiStyle == 1
                    ShopeeTaskPrefsProvider.get(ShopeeApplication.get())
                        .putBoolean("search_bar_layout_v3", revampFlag)
                }
            }
        }
    }

    /**
     * Unbinds the cell kept by cellInited and clears the reference, so a second detach doesn't
     * unbind again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mEventHandler!!.unregister()
        if (mCell != null) {
            postUnBindView(mCell!!)
            mCell = null
        }
    }

    /**
     * hasBg true gives the white badges used over a background image; false gives the plain revamp
     * style. The badgeStyle guard restyles only on a real change, and each change re-runs
     * updateBadge so the badges are laid out again with the revamp margins.
     */
    private fun setBadgeForRevampLayout(hasBg: Boolean) {
        if (hasBg && badgeStyle != BadgeStyle.REVAMP_WITH_SKIN) {
            mChatBadgeView!!.setWhiteBadge(Color.WHITE)
            updateBadge(mChatBadgeView, mCurrentChatCount, BadgeParams.CHAT_BTN_REVAMP)
            mCartBadgeView!!.setWhiteBadge(Color.WHITE)
            updateBadge(mCartBadgeView, mCurrentCartCount, BadgeParams.CART_BTN_REVAMP)
            badgeStyle = BadgeStyle.REVAMP_WITH_SKIN
        } else if (!hasBg && badgeStyle != BadgeStyle.REVAMP_LAYOUT) {
            mChatBadgeView!!.applyRevampStyle()
            updateBadge(mChatBadgeView, mCurrentChatCount, BadgeParams.CHAT_BTN_REVAMP)
            mCartBadgeView!!.applyRevampStyle()
            updateBadge(mCartBadgeView, mCurrentCartCount, BadgeParams.CART_BTN_REVAMP)
            badgeStyle = BadgeStyle.REVAMP_LAYOUT
        }
    }

    /**
     * Uses the parent style's background object. Without it, the image view is hidden and the
     * plain revamp background and badges are used. With it, bg_img is loaded into the image view
     * (a value not starting with "http" is turned into a full URL on a fixed host), and the
     * optional bg_color fills the cell behind it.
     */
    private fun setBackgroundImage(cell: BaseCell<*>) {
        if (bgImage == null) {
            return
        }
        try {
            val style = cell.parent.style
            if (style == null || style.background == null) {
                bgImage!!.visibility = INVISIBLE
                setBadgeForRevampLayout(false)
                mRoot!!.background = ResourcesCompat.getDrawable(
                    ShopeeApplication.get().resources,
                    R.drawable.action_bar_primary_background_ravamp,
                    null
                )
                return
            }
            bgImage!!.visibility = VISIBLE
            var url = cell.parent.style.background.optString("bg_img")
            if (!url.startsWith("http")) {
                url = "https://cdn.store.example/file/$url"
            }
            val bgColor = cell.parent.style.background.optString("bg_color")
            if(!TextUtils.isEmpty(bgColor)){
                searchBarCell?.setBackgroundColor(Color.parseColor(bgColor))
            }
            // The root's own background is cleared so that the image view behind shows through.
            mRoot!!.background = null
            setBadgeForRevampLayout(true)
            HomeImageLoader.get().with(mContext!!).asBitmap().load(url).into(object : Target<Bitmap> {
                override fun onResourceReady(resource: Bitmap) {
                    // The bitmap is scaled to screen width and lined up with the bottom of the
                    // bar's height; see getBackgroundMatrix.
                    val matrix = getBackgroundMatrix(resource, TangramViewMetrics.screenWidth(), mRoot!!.layoutParams.height)
                    bgImage!!.imageMatrix = matrix
                    bgImage!!.setImageBitmap(resource)
                }

                override var oldTarget: Target<Bitmap>? = null

                override fun getTag(key: String): Any? {
                    return null
                }

                // Clearing the load also clears the image view, so it doesn't keep a bitmap the
                // loader may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    bgImage!!.setImageBitmap(null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onLoadStarted(placeholder: Drawable?) {}


                override fun setTag(key: String, value: Any?) {}
            })
        } catch (e: Exception) {
            val message = e.message
            AppLogger.debug(
                androidx.recyclerview.widget.c0.b(
                    "[Store Homepage]", message, SpLoggerHelper, null, 4, "[Store Homepage]", message
                )
            )
        }
    }

    /**
     * Returns the badges to legacy styling if a revamp style was applied earlier, and lays them
     * out again.
     */
    private fun setBadgeForLegacyLayout() {
        if (badgeStyle != BadgeStyle.LEGACY_LAYOUT) {
            mChatBadgeView!!.applyLegacyStyle()
            updateBadge(mChatBadgeView, mCurrentChatCount, BadgeParams.CHAT_BTN_REVAMP)
            mCartBadgeView!!.applyLegacyStyle()
            updateBadge(mCartBadgeView, mCurrentCartCount, BadgeParams.CART_BTN_REVAMP)
            badgeStyle = BadgeStyle.LEGACY_LAYOUT
        }
    }

    /**
     * Called through the bus with the unread count. Unchanged values are ignored; otherwise the
     * badge is updated with margins that match the layout.
     */
    fun onChatBadgeUpdated(unread: Int) {
        if (unread == mCurrentChatCount) {
            return
        }
        mCurrentChatCount = unread
        val params: BadgeParams =
            if (revampFlag) BadgeParams.CHAT_BTN_REVAMP else BadgeParams.DEFAULT
        updateBadge(mChatBadgeView, unread, params)
    }

    /**
     * Same pattern for the cart count: redraw only on change, with margins chosen by layout.
     */
    fun onCartBadgeUpdate(meCounter: MeCounter) {
        if (meCounter.cartCount == mCurrentCartCount) {
            return
        }
        mCurrentCartCount = meCounter.cartCount
        val params: BadgeParams =
            if (revampFlag) BadgeParams.CART_BTN_REVAMP else BadgeParams.DEFAULT
        updateBadge(mCartBadgeView, meCounter.cartCount, params)
    }

    private fun updateBadgeRedDot(badge: BadgeView?, number: Int) {
        if (badge != null) {
            badge.setNumberDot(number)
            alignBadge(badge, number, BadgeParams.DEFAULT)
        }
    }

    /**
     * Sets the number first so alignBadge measures the badge with its new text.
     */
    private fun updateBadge(view: BadgeView?, num: Int, params: BadgeParams) {
        if (view != null) {
            view.setNumber(num)
            alignBadge(view, num, params)
        }
    }

    /**
     * The badge look currently applied: white over a background image, plain revamp, or legacy.
     */
    enum class BadgeStyle {
        REVAMP_WITH_SKIN, REVAMP_LAYOUT, LEGACY_LAYOUT
    }

    /**
     * Top and right margins for placing a badge in alignBadge, one set per button and layout.
     */
    enum class BadgeParams(val topMargin: Int, val rightMargin: Int) {
        DEFAULT(DisplayHelper.badgeTopMargin, DisplayHelper.badgeMargin), CHAT_BTN_REVAMP(
            DisplayHelper.badgeMargin,
            DisplayHelper.chatBadgeRightMargin
        ),
        CART_BTN_REVAMP(DisplayHelper.badgeMargin, DisplayHelper.cartBadgeRightMargin);

    }

    companion object {
        const val TAG = "SearchBarCell"
        const val TYPE = "SearchBar"
        /**
         * Shared by every instance; destroy() clears it along with the banner adapter's icon
         * cache.
         */
        private var mCacheIconDrawable: WeakReference<Drawable>? = null
        /**
         * Icon size paired with the cached drawable, so a cached icon is padded the same way as
         * when it was loaded.
         */
        private var mCacheIconSize = 14
        private const val ACTION_SEARCH_BAR_BTN = "actionBtn"
        private const val ACTION_CART = "cart"
        private const val ACTION_CHAT = "chat"
        /**
         * Position passed to click tracking when no banner item applies.
         */
        private const val NONE_LOCATION = -1
        const val APPRL_SEARCH_BAR_HINT = "rn/PRE_SEARCH_PAGE"
        private const val APPRL_SEARCH_BAR_HINT_NEW = "rn/@shopee-rn/search/PRE_SEARCH"
        const val APPRL_IMAGE_SEARCH =
            "rn/@shopee-rn/image-search/IMAGE_SEARCH_CAMERA_PAGE"
        const val APPRL_CART_BTN = "rn/CART"
        private const val APPRL_CHAT_BTN = "n/CHAT_LIST"

        /**
         * Clears the banner adapter cache and the cached search icon.
         */
        @JvmStatic
        fun destroy() {
            PrefillBannerAdapter.iconCache.clear()
            if (mCacheIconDrawable != null) {
                mCacheIconDrawable!!.clear()
            }
            mCacheIconDrawable = null
        }
    }
}
