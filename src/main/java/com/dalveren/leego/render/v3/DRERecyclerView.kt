/*
 * Renders a script-driven scrolling list by wrapping a native RecyclerView inside a virtual-view
 * node. Data work goes to DRERecyclerViewModel and its engine. This class owns the native views
 * and a scroll listener that drives load-more, prefetch, the scroll-to-top button, cache trimming
 * and forbidden-area updates. It also exposes script callbacks for pull to refresh, infinite
 * scrolling, paging and an animated scrollTo. Native views are built once by createNativeView, and
 * most view work runs through ThreadUtils.runOnUiThread. Shared flags such as mIsFetching,
 * mPrefetchConfigValid, ignorePagerSnap and hasGetScrollResult decide which callback may fire
 * next.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.IBinder
import android.os.Trace
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener
import com.dalveren.leego.js.core.util.DRERuntimeException
import com.dalveren.leego.js.core.util.HMGsonUtil
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IReleaseable
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.perf.Creations
import com.dalveren.leego.renderv3.vaf.perf.GCInfoCollector
import com.dalveren.leego.renderv3.vaf.perf.TraceStage
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.utils.MemoryUtils

import java.io.File

/**
 * The IVirtualView lifecycle calls destroyVirtualView and bindVafContext go to the delegate, while
 * the DREOperationView data calls are forwarded to the model.
 */
class DRERecyclerView(vafContext: VafContext) : DREViewBase(vafContext), DREOperationView,
    IVirtualView {

    /**
     * Holds the IVirtualView state; destroy ends by calling destroyVirtualView on it.
     */
    private val delegate = VirtualViewDelegate()

    /**
     * The model receives this view so it can reach the native list; most data and layout calls
     * below are thin forwards to it.
     */
    var model : DRERecyclerViewModel = DRERecyclerViewModel(vafContext, this@DRERecyclerView)
    /**
     * Root of the inflated or reused layout; createNativeView returns early while it is non-null,
     * so views are built at most once.
     */
    private var mNative: ViewGroup? = null
    /**
     * Found by id inside mNative; it stays null until createNativeView has run, so every access
     * before then is null-guarded or skipped.
     */
    var mRecyclerView: DRENestedScrollRecyclerView? = null
    var mSwipeRefreshLayout: DRESwipeRefreshLayout? = null
    /**
     * Script load-more callback; calling it with false means the footer row became visible, and
     * calling it with true means a prefetch.
     */
    var mLoadMoreCallback: IVVCallback? = null
    var mHandleBeginDrag: IVVCallback? = null
    var registerPullToRefreshAction: IVVCallback? = null
    /**
     * True from the moment a reach-bottom load starts until stopInfiniteScrollingAnimation; while
     * true, processReachBottom does nothing, so each footer appearance triggers at most one load.
     */
    var mIsFetching = false
    /**
     * Allows one prefetch per load cycle: sendPrefetchMsg clears it, and
     * registerInfiniteScrollingAction or stopInfiniteScrollingAnimation sets it again.
     */
    private var mPrefetchConfigValid = false
    /**
     * Prefetch distance in dp, turned into px with the display density; zero or less turns
     * prefetch off.
     */
    private var prefetchOffset = 0
    var mScrollToTopView: ImageView? = null
    var scrollToTopConfigs: ScrollToTopConfigs? = null
        set(value) {
            // Both the field assignment and the styling happen inside the UI-thread block, and the
            // setter only styles when the config, its style and the button view all exist.
            ThreadUtils.runOnUiThread {
                field = value
                if (value != null && value.style != null && mScrollToTopView != null) {
                    if (!TextUtils.isEmpty(value.image)) {
                        var realMonitorUrl: String? = value.image
                        // Resolves a bundle-relative image: for "./img/top.png",
                        // substringAfter(".") gives "/img/top.png", and File(bundlePath, that)
                        // gives bundlePath/img/top.png.
                        if (value.image.startsWith("./") && context.dreBundlePath != null) {
                            try {
                                val file = File(context.dreBundlePath)
                                val path = File(file, value.image.substringAfter(".")).path
                                realMonitorUrl = try {
                                    // Picks a density-specific variant of the file; if that lookup
                                    // throws, the plain resolved path is used.
                                    DREImageLoaderAdapter.getPicUrlReferToDensity(path, context.applicationContext)
                                }
                                catch (e : Exception) {
                                    path
                                }
                            }
                            catch (e : Exception) {
                                // keep the original image path
                            }
                        }

                        DREAdapter.getImageLoaderAdapter("")?.loadDrawable(
                            realMonitorUrl,
                            mScrollToTopView,
                            ScrollToTopDrawableCallback(this@DRERecyclerView)
                        )
                    }
                    // Margins apply only for values above zero dp, so a zero or missing right or
                    // bottom keeps the layout's default margin.
                    val layoutParams = mScrollToTopView?.layoutParams as ViewGroup.MarginLayoutParams
                    if (value.style?.right ?: 0 > 0) {
                        layoutParams.rightMargin = DPUtil.dp2px(context.applicationContext, value.style?.right ?: 0)
                    }
                    if (value.style?.bottom ?: 0 > 0) {
                        layoutParams.bottomMargin = DPUtil.dp2px(context.applicationContext, value.style?.bottom ?: 0)
                    }
                    if (!TextUtils.isEmpty(value.style?.backgroundColor)) {
                        try {
                            // Size is changed only when a background colour is given and both
                            // width and height are positive.
                            if (value.style?.width ?: 0 > 0 && value.style?.height ?: 0 > 0) {
                                layoutParams.width = DPUtil.dp2px(context.applicationContext, value.style?.width ?: 0)
                                layoutParams.height = DPUtil.dp2px(context.applicationContext, value.style?.height ?: 0)
                            }
                            if (value.style?.borderRadius ?: 0 > 0) {
                                // The background shape is built only when borderRadius is
                                // positive, so a colour without a radius leaves the background
                                // unchanged.
                                val cornerRaidus = DPUtil.dp2px(context.applicationContext, value.style?.borderRadius ?: 0).toFloat()
                                // RoundRectShape takes eight values, an x and y radius for each of
                                // the four corners, so all eight get the same px radius for even
                                // corners.
                                val outerRaidus = FloatArray(8)
                                for (i in 0..7) {
                                    outerRaidus[i] = cornerRaidus
                                }
                                val roundRectShape = RoundRectShape(outerRaidus, null, null)
                                val shapeDrawable = ShapeDrawable(roundRectShape)
                                shapeDrawable.paint.color =
                                    Color.parseColor(value.style?.backgroundColor)
                                mScrollToTopView!!.background = shapeDrawable
                            }
                        }
                        catch (e: Exception) {
                            if (!TextUtils.isEmpty(e.localizedMessage)) {
                                e.localizedMessage
                            }
                        }
                    }
                    // The params are assigned back so the margin and size changes trigger a new
                    // layout.
                    mScrollToTopView?.layoutParams = layoutParams
                }
            }
        }

    /**
     * Optional text put in the loading footer's data as "loadingText"; it is applied through
     * setLoadMoreText.
     */
    var loadingFooterText: String? = null

    // Called with the index a scroll to an index ends at, and with the index of the card at the list's top.
    var scrollToIndexCallback: IVVCallback? = null
    var topVisibleIndexChangeCallback: IVVCallback? = null
    // How far (px) the top row must be hidden, and the next row's top from the list's bottom, for the next row to count as the top one.
    var layoutVisibleDistance = 0
    var layoutBottomVisibleDistance = 0

    /**
     * Together with loadingFooterDirty, this lets updateLoadMoreFooter skip rebuilding the footer
     * when the callback and text have not changed.
     */
    var loadingFooterAdded: Boolean = false
    var loadingFooterDirty: Boolean = false

    /**
     * Set when a scrollTo animation starts; the next change to idle reports the finish once and
     * clears it.
     */
    private var triggerScrollToFinishCallBack = false
    /**
     * Finish handler built by scrollTo; it is also handed to the recycler view through
     * setIdreRecycleScrollStoppedByTouch and clears itself from there when called.
     */
    private var idreRecycleScrollStoppedByTouch: IDRERecycleScrollStopped? = null

    /**
     * Vertical scroll offset in px from computeVerticalScrollOffset, refreshed on every
     * onScrolled.
     */
    var scrollDistance = 0

    /**
     * Starts at 0, which matches neither threshold constant, so the first scroll with a config
     * always sets the button's visibility.
     */
    var mCurScrollStatus = 0

    /**
     * Read once from a runtime toggle during native view setup; updateForbiddenArea does nothing
     * while it is false.
     */
    private var forbiddenAreaEnable = false

    /**
     * Screen rects of the forbidden cards, rebuilt from forbiddenAreaDreKeys and passed to the
     * recycler view.
     */
    private var forbiddenAreaList: MutableList<Rect> = ArrayList()
    private var forbiddenAreaDreKeys: MutableList<String> = ArrayList()

    /**
     * Given to the recycler view by setForbiddenAreaConfig so the rects are recomputed on the
     * first touch, before any scroll has ended.
     */
    private var firstTouchEventCallback: DRENestedScrollRecyclerView.DRERecyclerViewFirstTouchEventCallback =
        DRENestedScrollRecyclerView.DRERecyclerViewFirstTouchEventCallback {
            updateForbiddenArea()
        }

    companion object {
        const val TAG = "DRERecyclerView"
        /**
         * Values for mCurScrollStatus, compared against scrollToTopConfigs.scrollThreshold.
         */
        const val BELOW_SCROLL_THRESHOLD = -1
        const val ABOVE_SCROLL_THRESHOLD = 1
    }

    /**
     * Read from the "scrollToEnable" toggle in createNativeView; while false, scrollTo returns
     * without calling its callback, and the snap helper never skips snapping.
     */
    private var scrollToEnableToggle: Boolean = true
    /**
     * Present only while a paging callback is registered; registerPagingAction creates it and
     * detaches it.
     */
    var snapHelper: PagerSnapStartHelper? = null
    var enableTapToDismissKeyBoard: Boolean? = false
        set(value) {
            // With true, a click on the list clears focus from a focused EditText and hides the
            // soft keyboard through that field's window token; false or null removes the click
            // listener.
            ThreadUtils.runOnUiThread {
                field = value
                mRecyclerView?.setEnableTapToDismissKeyBoard(value == true)
                if (field == true) {
                    mRecyclerView?.setOnClickListener { view ->
                        if (view != null) {
                            val curActivity = mContext.curActivity
                            val curFocusView = curActivity?.currentFocus
                            if (curFocusView != null && curFocusView is EditText) {
                                curFocusView.clearFocus()
                                val iBinder: IBinder = curFocusView.windowToken
                                if (iBinder != null) {
                                    val act = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
                                    if (act is InputMethodManager) {
                                        act.hideSoftInputFromWindow(iBinder, 0)
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    mRecyclerView?.setOnClickListener(null)
                }
            }
        }

    /**
     * Null until the UI-thread setup in createNativeView; until then processPrefetch treats the
     * prefetch distance as 0 px.
     */
    private var mDisplayMetrics: DisplayMetrics? = null
    /**
     * Makes sure the scrollTo callback fires only once per call, whether the early paths or the
     * stop handler report first.
     */
    private var hasGetScrollResult = false

    // Set while a scrollTo animation runs so the pager snap helper skips snapping
    private var ignorePagerSnap = false
    /**
     * Kept so destroy, or the next scrollTo, can release it when it is IReleaseable.
     */
    private var scrollToFinishCallback: IVVCallback? = null
    private var pagingActionCallback: IVVCallback? = null
    /**
     * Ease-out curve f(t) = (t−1)^5 + 1: f(0)=0, f(0.5)=0.96875 and f(1)=1, so the scroll covers
     * most of the distance early and slows at the end.
     */
    private val quinticInterpolator = Interpolator { input ->
        val t = input - 1.0f
        t * t * t * t * t + 1.0f
    }

    override fun destroyVirtualView() {
        delegate.destroyVirtualView()
    }

    override fun bindVafContext(context: VafContext, parentView: DREViewBase?) {
        delegate.bindVafContext(context, parentView)
    }

    override fun resetVafContext(vafContext: VafContext?) {

    }

    /**
     * Needs the model's engine to exist. It binds the engine's VafContext, builds the native views
     * if needed, then binds the recycler view on the UI thread, which needs mRecyclerView to be
     * set by then.
     */
    fun bindTangramEngine() {
        bindVafContext(model.getEngine()!!.getService(VafContext::class.java), this)
        if (mNative == null) {
            createNativeView(context.applicationContext)
        }
        ThreadUtils.runOnUiThread {
            model.getEngine()!!.bindView(mRecyclerView!!)
        }
    }

    private fun initScroll() {
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Last scroll state seen, so the listener can tell a real change from moving to idle.
            private var lastState = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (model.getEngine() != null) {
                    model.getEngine()!!.onScrolled()
                }
                // The cast requires the page context to be a VVPageContext; GC numbers are
                // reported only while debug is enabled.
                val pageContext = context.pageContext as VVPageContext
                if (DREDebugUtil.enable) {
                    GCInfoCollector.report(TraceStage.FLING, pageContext.pageKey, Creations(pageContext.totalNodeCount.get(), pageContext.totalViewCount.get()))
                }

                // Reach-bottom runs before prefetch; either can call mLoadMoreCallback on the same
                // scroll step, with false and true.
                processReachBottom(recyclerView, dx, dy)
                processPrefetch(recyclerView, dx, dy)

                scrollDistance = if (mRecyclerView != null) mRecyclerView!!.computeVerticalScrollOffset() else 0

                if (scrollToTopConfigs != null) {
                    // Example: threshold 500 and offset 600 give ABOVE, which shows the button;
                    // offset 400 gives BELOW, which hides it but keeps its space.
                    val curStatus = if ((scrollDistance - (scrollToTopConfigs!!.scrollThreshold)) > 0.0F) ABOVE_SCROLL_THRESHOLD else BELOW_SCROLL_THRESHOLD
                    // The visibility is written only when the status flips, not on every scroll
                    // pixel.
                    if (curStatus == mCurScrollStatus) {
                        return
                    }
                    mCurScrollStatus = curStatus
                    if (mCurScrollStatus == ABOVE_SCROLL_THRESHOLD) {
                        mScrollToTopView?.visibility = View.VISIBLE
                    }
                    else {
                        mScrollToTopView?.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Every path below reaches endSection, because the hooker call is wrapped in
                // try/catch.
                Trace.beginSection("Tangram onScrollStateChanged: $newState")

                context?.isInScroll = newState != RecyclerView.SCROLL_STATE_IDLE
                // Going idle recomputes forbidden rects, trims cached items around the visible
                // window with notify on, and logs memory.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateForbiddenArea()
                    mContext.isScrolling = false
                    clearCache(true, true)
                    MemoryUtils.logMemory()
                } else {
                    mContext.isScrolling = true
                }

                // The finish callback fires only on a change from a moving state to idle while a
                // scrollTo is pending, and reports the scroll as not interrupted.
                if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (triggerScrollToFinishCallBack) {
                        if (idreRecycleScrollStoppedByTouch != null) {
                            idreRecycleScrollStoppedByTouch?.onScrollStopped(false)
                            triggerScrollToFinishCallBack = false
                        }
                    }
                }
                lastState = newState
                try {
                    val hooker = context.pageContext.viewStateHooker
                    hooker?.let {
                        hooker.recyclerViewScrollStateHooker?.onScrollStateChanged(
                            context.pageContext.pageKey ?: "",
                            templateNodeInfo.nodeRef ?: "",
                            newState
                        )
                    }
                }
                catch (e : Exception){
                    ExceptionReporter.report(Exception(e))
                }

                Trace.endSection()
            }
        })
        // Tapping the button jumps to position 0 without animation, then sends the config's
        // tracking info marked with type "v3" if it has any.
        mScrollToTopView?.setOnClickListener {
            mRecyclerView?.scrollToPosition(0)
            scrollToTopConfigs?.trackingInfo?.let { trackingInfo ->
                trackingInfo.addProperty("type", "v3")
                val userTrackActionAdapter = DREAdapter.userTrackActionAdapter
                userTrackActionAdapter?.trackActions(scrollToTopConfigs?.trackingInfo!!)
            }
        }
    }

    /**
     * Index of the last data row, with footers and one more row excluded; for itemCount 21 and one
     * footer it returns 19. It returns −1 without a layout manager.
     */
    private fun lastDataPosition(): Int {
        if (mRecyclerView == null || mRecyclerView?.layoutManager == null) {
            return -1
        }
        return mRecyclerView!!.layoutManager!!.itemCount - (model.footerCount() + 1)
    }

    /**
     * Calls the load-more callback with true once the rows left after the last laid-out child,
     * estimated as that child's height times their count, fit within prefetchOffset dp.
     */
    private fun processPrefetch(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy == 0) {
            return
        }

        if (prefetchOffset <= 0 || mLoadMoreCallback == null || !mPrefetchConfigValid) {
            return
        }

        // The last child the layout manager holds is taken as the lowest row on screen.
        val lastChild = if (recyclerView.layoutManager != null) recyclerView.layoutManager!!.getChildAt(recyclerView.layoutManager!!.childCount - 1) else null
        val lastChildPos = if (lastChild != null) recyclerView.layoutManager!!.getPosition(lastChild) else -1
        if (lastChildPos == -1) {
            return
        }

        val lastRealItemPos = lastDataPosition()

        if (lastDataPosition() < 0) {
            return
        }

        // Once the laid-out rows reach the last data row, prefetch fires at once, whatever the
        // distance.
        if (lastChildPos >= lastRealItemPos) {
            sendPrefetchMsg()
            return
        }

        // Children no taller than 10 dp are skipped, since their height makes a poor estimate of
        // the remaining distance.
        if (mDisplayMetrics != null && lastChild != null && lastChild.height <= mDisplayMetrics!!.density * 10) {
            return
        }

        // Example: last data row 19, last child 17 and 300 px tall give 600 px left; with offset
        // 200 dp and density 3 the limit is 600 px, so the prefetch fires.
        val dis = (lastRealItemPos - lastChildPos) * lastChild!!.height

        val prefectLength = if (mDisplayMetrics != null) Math.round(prefetchOffset.toFloat() * mDisplayMetrics!!.density) else 0
        if (dis > prefectLength) {
            return
        }

        sendPrefetchMsg()
    }

    /**
     * Fires the load-more callback with false when a downward scroll brings the first footer row
     * on screen.
     */
    private fun processReachBottom(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (mIsFetching || mLoadMoreCallback == null || dy < 0) {
            return
        }

        val lastVisibleChild = if (recyclerView.layoutManager != null) recyclerView.layoutManager!!.getChildAt(recyclerView.layoutManager!!.childCount - 1) else null
        val lastVisibleChildPos = if (lastVisibleChild != null) recyclerView.layoutManager!!.getPosition(lastVisibleChild) else -1

        val lastDataPosition = lastDataPosition()

        // One past the last data row, which is the first footer: with itemCount 21 and one footer,
        // lastDataPosition is 19 and this is 20.
        val lastRealItemPos = lastDataPosition + 1

        // Needs a footer, so no loading footer means no reach-bottom load; mIsFetching is set
        // before the call so a callback that returns at once cannot trigger it again.
        if (dy > 0 && model.footerCount() > 0 && lastVisibleChildPos == lastRealItemPos && !mIsFetching && mLoadMoreCallback != null) {
            mIsFetching = true

            mLoadMoreCallback!!.call(false)
        }
    }

    /**
     * Clears mPrefetchConfigValid before calling, so later scroll steps skip prefetch until the
     * flag is set again.
     */
    private fun sendPrefetchMsg() {
        if (prefetchOffset > 0 && mPrefetchConfigValid && mLoadMoreCallback != null) {
            mPrefetchConfigValid = false

            mLoadMoreCallback!!.call(true)
        }
    }

    override fun createNativeView(context: Context) {
        // Synchronized so two threads cannot both build views; the first finds mNative and the
        // second returns.
        synchronized(this) {
            if (mNative != null) {
                return
            }

            if (DETAIL_TRACE) {
                Trace.beginSection("new DREFlexLayoutImpl")
            }

            // A native view kept by the view manager for this node path is reused when template
            // info exists; otherwise the layout is inflated.
            mNative = if (templateNodeInfo != null) mContext.viewManager.getNativeView(nodePath) as ViewGroup? else null
            if (mNative == null) {
                mNative = View.inflate(context, R.layout.dre_recyclerview, null) as ViewGroup
            }
            if (DETAIL_TRACE) {
                Trace.endSection()
            }

            (mNative as? DRERecyclerViewFrameLayout)?.setVirtualView(this)

            mRecyclerView = mNative?.findViewById(R.id.main_view)
            mSwipeRefreshLayout = mNative?.findViewById(R.id.swipe_refresh_layout)
            mScrollToTopView = mNative?.findViewById(R.id.tangram_scroll_to_top)

            // Listener setup is handed to the UI thread, so mRecyclerView may already be set
            // before its scroll listener, attach listener and toggles are in place.
            ThreadUtils.runOnUiThread {
                mSwipeRefreshLayout?.apply {
                    // Pull to refresh stays off until registerPullToRefreshAction or
                    // showPullToRefreshView turns it on.
                    isEnabled = false
                    if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_recyclerview_focus_optimization")) {
                        isFocusable = true
                        isFocusableInTouchMode = true
                    }
                    drawerVafContext = this@DRERecyclerView.mContext
                }

                initScroll()
                // Lets child views draw outside their own bounds inside the list.
                mRecyclerView!!.setClipChildren(false)
                mRecyclerView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        model.onAttach()
                    }

                    override fun onViewDetachedFromWindow(v: View) {

                    }
                })

                mDisplayMetrics = context.resources.displayMetrics
                // A null item animator means inserts, removes and changes appear without
                // RecyclerView's default animations.
                mRecyclerView?.itemAnimator = null

                forbiddenAreaEnable = DRERuntimeSwitch.isLifeCycleToggleOn("forbiddenAreaEnable")

                scrollToEnableToggle =
                        DRERuntimeSwitch.isLifeCycleToggleOn("scrollToEnable")

                // With this toggle the recycler view counts itself as scrolling only while
                // ignorePagerSnap is set, which is during a scrollTo animation.
                if (DRERuntimeSwitch.isLifeCycleToggleOn("gxSliderSkipMeasureEnable")) {
                    mRecyclerView?.iGetDRERecycleScrolling =
                            object : IGetDRERecycleScrolling {
                                override fun isDRERecycleScrolling(): Boolean {
                                    return ignorePagerSnap
                                }
                            }
                }
            }

        }
    }

    /**
     * Both getters return the same root container, not the inner RecyclerView.
     */
    override fun getView(): View? = mNative
    override fun getNativeView(): View? = mNative

    override fun setNativeView(view: View?) {
        mNative = view as ViewGroup?
    }

    override fun setTemplate(template: String?) {
        // no-op
    }

    /**
     * After the node info is stored, the native view is built if missing, so createNativeView can
     * use the node path to reuse a kept view.
     */
    override fun setTemplateNodeInfoOnly(info: GXTemplateNode?) {
        super.setTemplateNodeInfoOnly(info)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    override fun setTemplateNodeInfo(info: GXTemplateNode?) {
        super.setTemplateNodeInfo(info)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    override fun getVirtualNode(): DREViewBase? {
        return this
    }

    override fun update(layoutModelArrayStr: String?) {
        this.model.setLayoutModelArray(layoutModelArrayStr)
    }

    fun setLayoutModelArray(layoutModelArrayStr: String?) {
        this.model.setLayoutModelArray(layoutModelArrayStr)
    }

    /**
     * Each array element that is a JSON object updates the entry named by its "dreKey"; an error
     * stops the loop and is reported, and updates already applied stay.
     */
    fun batchUpdateDataImpl(datas : String){
        try {
            (JSON.parseArray(datas)).filterIsInstance<JSONObject>().forEach {
                model.updateDataByKey((it.getString("dreKey")), it)
            }
        }catch (e: Throwable) {
            ExceptionReporter.report(Exception("batchUpdateData", e))
        }
    }

    override fun batchUpdateDataByPath(datas: String) {
        this.model.batchUpdateDataByPath(datas)
    }

    override fun updateDataByPath(path: String, action: String, info: String) {
        // Fails on info that is not a JSON object; the last model argument is always null here.
        this.model.updateDataByPath(path, action, JSON.parseObject(info), null)
    }

    override fun updateDataByKey(key: String?, value: String?) {
        if (key == null) {
            return
        }
        this.model.updateDataByKey(key, value)
    }

    override fun batchUpdateData(batchDataStr : String?) {
        if (batchDataStr == null) {
            return
        }
        batchUpdateDataImpl(batchDataStr)
    }

    override fun registerActionDelegate(eventAction: String?, eventName: String?, actionParams: String?, callback: IVVCallback?) {
        getContext().getService(EventActionService::class.java)?.registerActionDelegate(eventAction, eventName, actionParams, callback)
    }

    fun getItemBound(key: String): Any? {
        return model.getItemBound(key)
    }

    fun scrollToDisplayItem(key: String) {
        model.scrollToDisplayItem(key)
    }

    fun insertOrReplaceData(position: Int, type: Int, value: String?) {
        model.insertOrReplaceData(position, type, value)
    }

    fun removeDataByKey(targetKey: String) {
        model.removeDataByKey(targetKey)
    }

    fun removeDataByKeys(removeData: String) {
        model.removeDataByKeys(removeData)
    }

    fun insertDataAfterKey(targetKey: String, newValue: String) {
        model.insertDataAfterKey(targetKey, newValue)
    }

    fun insertDataBeforeKey(targetKey: String, newValue: String) {
        model.insertDataBeforeKey(targetKey, newValue)
    }

    /**
     * Reports GC and creation counts on every load-more, without the debug check used in
     * onScrolled, then appends the data.
     */
    fun addMoreLayoutModelData(layoutModelArrayStr: String?) {
        val pageContext = context.pageContext as VVPageContext
        GCInfoCollector.report(TraceStage.LOADMORE, pageContext.pageKey, Creations(pageContext.totalNodeCount.get(), pageContext.totalViewCount.get()))
        model.addMoreLayoutModelData(layoutModelArrayStr)
    }

    fun getDataByKey(targetKey: String): Any? {
        return model.getDataByKey(targetKey)
    }

    override fun getCurrentData(): Any? {
        return model.getCurrentData()
    }

    /**
     * Releases the script callbacks that implement IReleaseable before destroying the delegate.
     */
    override fun destroy() {
        super.destroy()

        (mHandleBeginDrag as? IReleaseable)?.release()
        (registerPullToRefreshAction as? IReleaseable)?.release()
        (mLoadMoreCallback as? IReleaseable)?.release()
        (pagingActionCallback as? IReleaseable)?.release()
        (scrollToFinishCallback as? IReleaseable)?.release()
        destroyVirtualView()
    }

    fun showPullToRefreshView() {
        ThreadUtils.runOnUiThread {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isEnabled = true
            }
        }
    }

    fun hidePullToRefreshView() {
        ThreadUtils.runOnUiThread {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isEnabled = false
            }
        }
    }

    fun stopPullToRefreshAnimation() {
        ThreadUtils.runOnUiThread { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout!!.isRefreshing = false }
    }

    /**
     * The old handler is released before it is replaced. A null handler turns the recycler view's
     * action-down callback off, and any other handler turns it on.
     */
    fun handleBeginDrag(func: IVVCallback) {
        if (mHandleBeginDrag is IReleaseable) {
            (mHandleBeginDrag as IReleaseable).release()
        }
        mHandleBeginDrag = func
        ThreadUtils.runOnUiThread {
            if (mHandleBeginDrag == null) {
                mRecyclerView?.apply {
                    setEnableActionDownCallBack(false)
                    setActionDownCallBack(null)
                }
            }
            else {
                mRecyclerView?.apply {
                    setEnableActionDownCallBack(true)
                    setActionDownCallBack(mHandleBeginDrag)
                }
            }
        }
    }

    fun registerPullToRefreshAction(func: IVVCallback) {
        if (registerPullToRefreshAction is IReleaseable) {
            (registerPullToRefreshAction as IReleaseable).release()
        }
        registerPullToRefreshAction = func
        ThreadUtils.runOnUiThread {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout?.apply {
                    // The listener reads the field when it fires, so a later registration is used
                    // without a new listener.
                    setOnRefreshListener { registerPullToRefreshAction?.call() }
                    isEnabled = true
                }
            }
        }
    }

    /**
     * Replaces the load-more callback, re-arms prefetch and adds or rebuilds the loading footer
     * through updateLoadMoreFooter.
     */
    fun registerInfiniteScrollingAction(mLoadMoreCallback: IVVCallback?, prefetchOffset: Int) {
        if (this.mLoadMoreCallback is IReleaseable) {
            (this.mLoadMoreCallback as IReleaseable).release()
        }
        this.mLoadMoreCallback = mLoadMoreCallback
        this.prefetchOffset = prefetchOffset
        mPrefetchConfigValid = true
        updateLoadMoreFooter()
    }

    /**
     * With the callback gone, updateLoadMoreFooter removes the footer, so processReachBottom stops
     * as well.
     */
    fun removeInfiniteScrollingAction() {
        if (mLoadMoreCallback is IReleaseable) {
            (mLoadMoreCallback as IReleaseable).release()
        }
        mLoadMoreCallback = null
        updateLoadMoreFooter()
    }

    fun reloadData() {
        model.reloadData()
    }

    /**
     * Clears both gates, so the next footer appearance or prefetch distance can call
     * mLoadMoreCallback again.
     */
    fun stopInfiniteScrollingAnimation() {
        mIsFetching = false
        mPrefetchConfigValid = true
    }

    fun isFetching(): Boolean {
        return mIsFetching
    }

    /**
     * Moves one item after the first visible one with a smooth scroll; targets outside 0 to
     * itemCount−1 are ignored. The layout manager must be a LinearLayoutManager for the cast.
     */
    fun jumpToNextPagingCard() {
        ThreadUtils.runOnUiThread {
            val recycleView = mRecyclerView
            if (recycleView != null) {
                val layoutManager = (recycleView.layoutManager as LinearLayoutManager)
                val targetPosition = layoutManager.findFirstVisibleItemPosition() + 1
                if (targetPosition >= 0 && targetPosition < layoutManager.itemCount) {
                    recycleView.smoothScrollToPosition(targetPosition)
                }
            }
        }
    }

    /**
     * Same as jumpToNextPagingCard but one item earlier; from the first item the target is −1 and
     * nothing happens.
     */
    fun jumpToPreviousPagingCard() {
        ThreadUtils.runOnUiThread {
            val recycleView = mRecyclerView
            if (recycleView != null) {
                val layoutManager = (recycleView.layoutManager as LinearLayoutManager)
                val targetPosition = layoutManager.findFirstVisibleItemPosition() - 1
                if (targetPosition >= 0 && targetPosition < layoutManager.itemCount) {
                    recycleView.smoothScrollToPosition(targetPosition)
                }
            }
        }
    }

    fun presetVV(name: String, poolSize: Int) {
        model.presetVV(name, poolSize)
    }

    /**
     * Animates a vertical scroll to y, scaled by the context scale, and reports x, y and
     * isInterrupted to the callback once. Any x above 0 is rejected as interrupted.
     */
    fun scrollTo(param: Map<String, Any?>, callBack: IVVCallback) {
        try {
            if (!scrollToEnableToggle) {
                return
            }

            hasGetScrollResult = false

            (scrollToFinishCallback as? IReleaseable)?.release()
            // The callback is stored before the UI block runs, so the stop handler of an animation
            // still running reports to the newest callback.
            scrollToFinishCallback = callBack

            ThreadUtils.runOnUiThread {
                val x = if (param.containsKey("x")) Integer.parseInt(param["x"].toString()) else 0
                if (x > 0) {
                    hasGetScrollResult = true

                    ignorePagerSnap = false // reset ignorePagerSnap
                    callBack.call(JSONObject().apply {
                        put("x", 0)
                        put("y", 0)
                        put("isInterrupted", true)
                    })
                    return@runOnUiThread
                }

                val y = if (param.containsKey("y")) Integer.parseInt(param["y"].toString()) else 0
                // 默认300
                val duration = if (param.containsKey("duration")) Integer.parseInt(param["duration"].toString()) else 300

                // Script y values are multiplied by this scale, 3 unless the context info gives
                // one: y=100 gives 300 px.
                var scale = 3f
                mContext.getService(IDreContextInfo::class.java)?.getDreContextInfo()?.scale?.toFloat()?.let {
                    scale = it
                }

                idreRecycleScrollStoppedByTouch = object : IDRERecycleScrollStopped {
                    override fun onScrollStopped(isTouch: Boolean) {
                        // Only the first report counts; later stops, including a touch that ends
                        // the scroll, only reset snap state and detach the handler.
                        if (hasGetScrollResult == false) {
                            hasGetScrollResult = true
                            scrollToFinishCallback?.call(JSONObject().apply {
                                put("x", 0)
                                put("y", mRecyclerView!!.computeVerticalScrollOffset())
                                put("isInterrupted", isTouch)
                            })
                            triggerScrollToFinishCallBack = false
                        }
                        ignorePagerSnap = false
                        mRecyclerView!!.setIdreRecycleScrollStoppedByTouch(null)
                    }
                }

                var newTargetY = (y * scale).toInt()
                if (mRecyclerView != null) {
                    val nowScrollY = mRecyclerView!!.computeVerticalScrollOffset()
                    val scrollRange = mRecyclerView!!.computeVerticalScrollRange()

                    // The target is clamped to 0 through scrollRange; example: target 300 px at
                    // offset 120 px gives a distance of 180 px.
                    if (newTargetY < 0) {
                        newTargetY = 0
                    }
                    else if (newTargetY >= scrollRange) {
                        newTargetY = scrollRange
                    }

                    val distance = newTargetY - nowScrollY
                    // An already reached target reports at once with the current offset and not
                    // interrupted, with no animation.
                    if (distance == 0) {
                        hasGetScrollResult = true

                        ignorePagerSnap = false // reset ignorePagerSnap
                        callBack.call(JSONObject().apply {
                            put("x", 0)
                            put("y", nowScrollY)
                            put("isInterrupted", false)
                        })
                        return@runOnUiThread
                    }
                    // Set before the animation so the pager snap helper does not fight it; the
                    // stop handler clears it.
                    ignorePagerSnap = true
                    mRecyclerView!!.setIdreRecycleScrollStoppedByTouch(idreRecycleScrollStoppedByTouch)
                    mRecyclerView!!.smoothScrollBy(0, distance, quinticInterpolator, duration)
                    triggerScrollToFinishCallBack = true
                }
                else {
                    hasGetScrollResult = true

                    ignorePagerSnap = false // reset ignorePagerSnap
                    callBack.call(JSONObject().apply {
                        put("x", 0)
                        put("y", 0)
                        put("isInterrupted", true)
                    })
                }
            }
        }catch (e: Throwable) {
            ExceptionReporter.report(DRERuntimeException("DRERecyclerView#scrollTo", e))
        }
    }

    /**
     * Initialises the engine if needed, then installs a listener that gives the same fixed answer
     * for both scroll axes.
     */
    fun setScrollEnabled(isEnabled: Boolean) {
        model.initTangramEngine()
        ThreadUtils.runOnUiThread {
            val engine = model.getEngine()
            engine!!.setCanScrollListener(object : LayoutManagerCanScrollListener {
                override fun canScrollVertically(): Boolean {
                    return isEnabled
                }

                override fun canScrollHorizontally(): Boolean {
                    return isEnabled
                }

            })
        }
    }

    /**
     * Marks the footer dirty so the footer is rebuilt with the new text even when one is already
     * shown.
     */
    fun setLoadMoreText(text: String) {
        loadingFooterText = text
        loadingFooterDirty = true
        updateLoadMoreFooter()
    }

    /**
     * If a load-more callback exists, it builds a one-item DRELoadingFooter when none is added or
     * the text changed; otherwise it removes an added footer; all other cases return early.
     */
    private fun updateLoadMoreFooter() {
        val hasLoadMore = mLoadMoreCallback != null
        if (!hasLoadMore && !loadingFooterAdded) {
            return
        }

        if (hasLoadMore && loadingFooterAdded && !loadingFooterDirty) {
            return
        }

        if (hasLoadMore) {
            loadingFooterAdded = true
            loadingFooterDirty = false

            val footerData = JSONArray()
            footerData.add(JSONObject().apply {
                put("type", "DRELoadingFooter")
                if (loadingFooterText != null) put("loadingText", loadingFooterText)
            })

            model.setFooter(footerData)
        }
        else {
            loadingFooterAdded = false
            model.setFooter(null)
        }
    }

    // region About forbidden area
    fun setForbiddenAreaConfig(value: String?) {
        try {
            if (!DRERuntimeSwitch.isLifeCycleToggleOn("forbiddenAreaEnable")) {
                return
            }
            // The Gson parse fails on a null or malformed value, which is caught and reported;
            // config keys replace the previous ones, and old rects are dropped until the next
            // update.
            val config: ForbiddenAreaConfig = HMGsonUtil.fromJson(value, ForbiddenAreaConfig::class.java)
            forbiddenAreaDreKeys.clear()
            forbiddenAreaDreKeys.addAll(config.dreKeys)
            forbiddenAreaList.clear()
            mRecyclerView?.setFirstTouchCallback(firstTouchEventCallback)
        }catch (e : Throwable) {
            ExceptionReporter.report(Exception("setForbiddenAreaConfig", e))
        }
    }

    /**
     * Turns the current forbidden keys into the screen rects of their cards that are laid out and
     * at least partly visible; hidden cards give no rect.
     */
    private fun updateForbiddenArea() {
       try {
           if (!forbiddenAreaEnable) {
               return
           }

           val areas: MutableList<Rect> = ArrayList()
           for (dreKey in forbiddenAreaDreKeys) {
               // A negative index means the key is not in the data, so it is skipped.
               val idx = model.getIndexOfKey(dreKey)
               if (idx >= 0) {
                   val target = mRecyclerView!!.layoutManager?.findViewByPosition(idx)
                   if (target != null) {
                       val rect = Rect()
                       if (target.getGlobalVisibleRect(rect)) {
                           areas.add(rect)
                       }
                   }
               }
           }

           // The list is replaced in one step after all rects are collected, so an exception
           // part-way keeps the old rects.
           forbiddenAreaList.clear()
           forbiddenAreaList.addAll(areas)
           mRecyclerView?.updateForbiddenAreaList(forbiddenAreaList)
       }catch (e : Throwable) {
           ExceptionReporter.report(Exception("updateForbiddenArea", e))
       }
    }

    fun cleanTrackingRecords() {
        model.cleanTrackingRecords()
    }

    // endregion

    // region Memory optimization
    var visibleItemCount = 0
    /**
     * Under the "dre_memory_opt" toggle, it grows a window size from the visible row count and
     * asks the model to cache out rows beyond that margin around the visible range.
     */
    fun clearCache(isScrolling: Boolean = true, isNotify: Boolean = false) {
        if (mRecyclerView == null) return

        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_memory_opt")) {

            val firstVisibleChildPos = (mRecyclerView?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
            val lastVisibleChildPos = (mRecyclerView?.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0

            if (isScrolling) {
                // Window size is the visible row count with a minimum of 4, and visibleItemCount
                // only grows; each increase is passed to the task manager.
                var burstVisibleItemCount = lastVisibleChildPos - firstVisibleChildPos + 1
                if (burstVisibleItemCount < 4) {
                    burstVisibleItemCount = 4
                }

                if (burstVisibleItemCount > visibleItemCount) {
                    visibleItemCount = burstVisibleItemCount
                    mContext.taskManager.setMaxItemCount(visibleItemCount)
                }
            }

            // Nothing is trimmed while the first visible row is 0, or when no row is visible and
            // the positions are −1.
            if (firstVisibleChildPos <= 0 || lastVisibleChildPos <= 0) return

            // Example: first 10, last 13 and a window of 4 keep rows 6 through 17, and the model
            // clears rows outside that range.
            model.clearToCache(firstVisibleChildPos - visibleItemCount, lastVisibleChildPos + visibleItemCount, isNotify)
        }
    }

    // endregion

    fun registerPagingAction(pagingActionCallback: IVVCallback?) {
        // A null callback detaches and drops the snap helper; otherwise one PagerSnapStartHelper
        // is created once and attached to the list.
        if (this.pagingActionCallback is IReleaseable) {
            (this.pagingActionCallback as IReleaseable).release()
        }
        this.pagingActionCallback = pagingActionCallback
        ThreadUtils.runOnUiThread {
            if (this.pagingActionCallback == null) {
                if (snapHelper != null) {
                    snapHelper!!.attachToRecyclerView(null)
                    snapHelper = null
                }
                return@runOnUiThread
            }

            if (snapHelper == null) {
                snapHelper = PagerSnapStartHelper()
                snapHelper!!.attachToRecyclerView(mRecyclerView!!)
                snapHelper!!.setSnapListener(object : PagerSnapStartHelper.SnapListener {
                    override fun ignoreSnapScroll() : Boolean {
                        // Snapping is skipped only while a scrollTo animation runs and the
                        // scrollTo toggle is on.
                        return if (scrollToEnableToggle) ignorePagerSnap else false
                    }

                    override fun onSnap(snapPosition: Int) {
                        // no impl
                    }

                    override fun onScrollStop(snapPosition: Int) {
                        // Snap position 0 reports nothing.
                        if (snapPosition == 0) {
                            return
                        }

                        val layoutManager = mRecyclerView!!.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                                // This local count shadows the field used by clearCache; example:
                                // first 3 and last 5 give 3 rows at indexes 3, 4 and 5.
                                val visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1
                                try {
                                    val visibleItemPositions = arrayOfNulls<Int>(visibleItemCount)
                                    for (i in 0 until visibleItemCount) {
                                        visibleItemPositions[i] = firstVisibleItemPosition + i
                                    }
                                    val visibleItemDataKeys = JSONArray()
                                    val realTimeValidVisibleDataKeys = model.getKeyValues(firstVisibleItemPosition, lastVisibleItemPosition)
                                    // Keys are paired with indexes only if the model returns
                                    // exactly one key per visible row; otherwise an empty array is
                                    // sent.
                                    if (visibleItemCount == realTimeValidVisibleDataKeys.size) {
                                        for (i in 0 until visibleItemCount) {
                                            visibleItemDataKeys.add(JSONObject().apply {
                                                put("index", visibleItemPositions[i])
                                                put("dreKey", realTimeValidVisibleDataKeys[i])
                                            })
                                        }
                                    }
                                    // The callback gets the index–key pairs, the total item count
                                    // including footers, and the snap position.
                                    this@DRERecyclerView.pagingActionCallback?.call(visibleItemDataKeys, (layoutManager as LinearLayoutManager?)!!.itemCount, snapPosition)
                                }catch (e : Throwable) {
                                    ExceptionReporter.report(DRERuntimeException("onScrollStop throwable", e))
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Jumps to the first item with no animation, and does not show or hide the scroll-to-top
     * button directly.
     */
    fun scrollToTop() {
        ThreadUtils.runOnUiThread {
            mRecyclerView?.scrollToPosition(0)
        }
    }
}
