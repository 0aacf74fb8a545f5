/*
 * Connects a virtual-view home cell that shows a product feed to its event handlers. On bind it
 * creates click, long-click and load-more processors and registers them with the VafContext event
 * manager. For scrolling it attaches either a RecyclerView scroll listener, when
 * NativeHomeScrollState enables that, or a scroll event processor, and it removes all of these on
 * unbind. Clicks either open the product URL, caching brief data first, or toggle the per-item
 * "dd_similar_overlay" and "dd_user_feedback" layers after hiding them on every visible item.
 * Load-more appends a placeholder and fetches the next page through DailyDiscoveryEngine, then on
 * the view thread replaces the trailing non-item card with the parsed items; isLoadingMore and
 * errorTime stop overlapping or too-early repeat loads.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.apm.utils.parseJsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.js.PresenterManager
import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter
import com.dalveren.app.react.modules.ui.pdp.NRCacheModule
import com.dalveren.app.react.pagetrack.ReactPageTracker
import com.dalveren.app.ui.home.native_home.comps.NativeNavigator
import com.dalveren.app.ui.home.native_home.engine.DailyDiscoveryEngine
import com.dalveren.app.ui.home.native_home.engine.EngineDataBinder
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.engine.NativeHomeScrollState
import com.dalveren.app.ui.home.native_home.tracker.DDImageLoadListener
import com.dalveren.app.ui.home.native_home.tracker.DDImageTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.utils.daily_discovery.DailyDiscoveryUtils
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.core.adapter.BinderViewHolder
import com.dalveren.leego.core.service.ServiceManager
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.IContainer
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import com.dalveren.leego.vaf.virtualview.event.EventData
import com.dalveren.leego.vaf.virtualview.event.IEventProcessor
import com.dalveren.leego.vaf.virtualview.view.scroller.Scroller
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerContainer
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerImp
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerRecyclerViewAdapter
import com.dalveren.leego.vaf.virtualview.view.video.NVideo
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A VirtualViewCell whose bindView does nothing; the real setup happens in postBindView and in
 * onDDCardBind, and both unbind before they bind so that a repeated bind never leaves two copies
 * of a processor registered.
 */
class DailyDiscoveryCell : VirtualViewCell {

    /**
     * The four processors are created fresh by bindEvents and set back to null by unbindEvents;
     * null means "not registered", so unbindEvents skips that entry.
     */
    private var onItemClick: IEventProcessor? = null
    private var onLoadEventListener: IEventProcessor? = null
    private var onItemLongClick: IEventProcessor? = null
    private var onScrollEventListener: IEventProcessor? = null
    /**
     * Set only when the scroll-listener mode is enabled; in that mode onScrollEventListener stays
     * null, and in the other mode this stays null.
     */
    private var onScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Makes monitorDDImageLoad run its tracker setup once per cell instance, however often the
     * cell is bound.
     */
    private var firstRecordDDImage = true
    /**
     * Resolved on the first click that saves brief data; Kotlin's lazy keeps the first result, so
     * a null app user at that moment leaves this null for the life of the cell.
     */
    private val pdpStore by lazy { ShopeeApplication.get().appUser?.pdpStore }
    /**
     * Reused by both hide methods: findVisibleItemsPosition clears and refills it, so its contents
     * are only meaningful right after that call.
     */
    private var visiblePositionsHolder: ArrayList<Int> = ArrayList()
    /**
     * Per-span buffers for StaggeredGridLayoutManager queries, kept between calls and reallocated
     * only when the span count changes.
     */
    private var firstVisiblePositionsHolder: IntArray? = null
    private var lastVisiblePositionsHolder: IntArray? = null
    private var lastCompletelyVisiblePositionsHolder: IntArray? = null

    /**
     * Set true when a load-more starts; cleared when the posted append finishes, when no fetch is
     * started, on an exception, and by bindEvents and unbindEvents.
     */
    internal var isLoadingMore = false
    /**
     * Wall-clock time of the last failed page fetch. With the cool-time flag on, load-more events
     * are ignored for DD_LOADMORE_ERROR_COOL_TIME after it; for example, an error at 10000 and an
     * event at 12000 give 2000 < 3000, so the event is dropped.
     */
    internal var errorTime = 0L

    /**
     *
     * set visibility for a layout named dd_similar_overlay to gone
     * by looping all visible items
     */
    private fun hideAllVisibleSimilarLayout(recyclerView: RecyclerView?) {
        // A null RecyclerView or layout manager hides nothing.
        recyclerView?.layoutManager?.let { layoutManager ->
            findVisibleItemsPosition(layoutManager, visiblePositionsHolder)

            visiblePositionsHolder.forEach { position ->
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                // Holders come in two shapes: the scroller adapter's MyViewHolder exposes the view
                // base directly, while a BinderViewHolder's itemView must be an IContainer to
                // reach it. Any other holder, or null for a position with no bound holder, yields
                // null and that position is skipped.
                val viewBase: ViewBase? = when (holder) {
                    is ScrollerRecyclerViewAdapter.MyViewHolder -> {
                        holder.mViewBase?.findViewBaseByName("dd_similar_overlay")
                    }
                    is BinderViewHolder -> {
                        val itemView = holder.itemView
                        if (itemView is IContainer) {
                            itemView.virtualView?.findViewBaseByName("dd_similar_overlay")
                        } else null
                    }
                    else -> {
                        null
                    }
                }
                // Both the native view and the virtual view base are marked hidden; this code
                // pairs View.GONE with virtual visibility 2, and other checks in this class read
                // the virtual value.
                viewBase?.nativeView?.visibility = View.GONE
                viewBase?.visibility = 2
                Logger2.debug("DailyDiscoveryCell: this is a long click event set item at $position visibility for ${viewBase?.name}")
            }
        }
    }

    /**
     * Reaches the RecyclerView inside the virtual Scroller's native container.
     */
    private fun hideAllVisibleSimilarLayout(scroller: Scroller) {
        hideAllVisibleSimilarLayout(scroller.containerNative.scrollerImp)
    }

    /**
     *
     * set visibility for a layout named dd_user_feedback to gone
     * by looping all visible items
     */
    private fun hideAllVisibleUserFeedbackMenu(recyclerView: RecyclerView?) {
        recyclerView?.layoutManager?.let { layoutManager ->
            findVisibleItemsPosition(layoutManager, visiblePositionsHolder)

            visiblePositionsHolder.forEach { position ->
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                val viewBase: ViewBase? = when (holder) {
                    is ScrollerRecyclerViewAdapter.MyViewHolder -> {
                        holder.mViewBase?.findViewBaseByName("dd_user_feedback")
                    }
                    is BinderViewHolder -> {
                        val itemView = holder.itemView
                        if (itemView is IContainer) {
                            itemView.virtualView.findViewBaseByName("dd_user_feedback")
                        } else null
                    }
                    else -> {
                        null
                    }
                }

                // Same paired hiding as for the similar overlay: native GONE plus virtual
                // visibility 2.
                viewBase?.nativeView?.visibility = View.GONE
                viewBase?.visibility = 2

                // reset user feedback menu visibility
                val menuViewBase = viewBase?.findViewBaseByName("dd_user_feedback_menu")
                // The menu is searched inside the feedback view base, so it is only found when
                // that view base was found.
                menuViewBase?.visibility = 2
                menuViewBase?.nativeView?.visibility = View.GONE

                // Runs once for every visible position, including positions where no feedback view
                // was found.
                DailyDiscoveryUtils.reset()
                Logger2.debug("DailyDiscoveryCell: this is a click event to get dd feedback at $position visibility for ${viewBase?.name}")
            }
        }
    }

    /**
     * containerNative is read with a safe call here, so a missing container passes null and
     * nothing is hidden.
     */
    private fun hideAllVisibleUserFeedbackMenu(scroller: Scroller) {
        hideAllVisibleUserFeedbackMenu(scroller.containerNative?.scrollerImp)
    }

    /**
     * Finds the view base with the given name in this node, its descendants or its ancestors.
     */
    private fun getParentViewBaseByName(vb: ViewBase?, name: String): ViewBase? {
        // Search order is the node itself, then its subtree through findViewBaseByName, then the
        // same again from its parent. This means siblings and cousins are reached through an
        // ancestor's subtree, and the nearest enclosing match wins. For example, from
        // "dd_item_organic_userfeedback_shape" it climbs until some ancestor's subtree holds
        // "dd_user_feedback". It returns null past the root.
        if (vb == null) {
            return null
        }
        if (vb.name == name) {
            return vb
        }
        val result = vb.findViewBaseByName(name)
        if (result != null) {
            return result
        }
        return getParentViewBaseByName(vb.parent, name)
    }

    /**
     * Each create method builds a new processor that forwards to a companion handler with this
     * cell. Registration and unregistration must both use the instance stored in the field at that
     * moment.
     */
    private fun createClickEvent() {
        onItemClick = object : IEventProcessor {
            override fun process(eventData: EventData): Boolean {
                return onClickEvent(this@DailyDiscoveryCell, eventData)
            }
        }
    }

    private fun createLoadMoreEvent() {
        onLoadEventListener = object : IEventProcessor {
            override fun process(eventData: EventData): Boolean {
                return onLoadMoreEvent(this@DailyDiscoveryCell, eventData)
            }
        }
    }

    private fun createLongClickEvent() {
        onItemLongClick = object : IEventProcessor {
            override fun process(eventData: EventData): Boolean {
                return onLongClickEvent(this@DailyDiscoveryCell, eventData)
            }
        }
    }

    private fun createScrollEvent() {
        onScrollEventListener = object : IEventProcessor {
            override fun process(eventData: EventData): Boolean {
                return onScrollEvent(this@DailyDiscoveryCell, eventData)
            }
        }
    }

    /**
     * A null RecyclerView or adapter counts as one item, giving index 0; an empty adapter gives
     * -1.
     */
    private fun getScrollerLastItemIndex(recyclerView: RecyclerView?): Int {
        val itemCount =
            if (recyclerView != null) recyclerView.adapter?.itemCount ?: 1 else 1
        return itemCount - 1
    }

    /**
     * Anything other than the four special card types counts as a real item, including data with
     * no "type", because optString then returns an empty string.
     */
    fun isItemCard(itemCardData: JSONObject): Boolean =
        itemCardData.optString("type") != "dd_placeholder_item" &&
            itemCardData.optString("type") != "daily_discovery_no_item_found" &&
            itemCardData.optString("type") != "daily_discovery_load_more" &&
            itemCardData.optString("type") != "daily_discovery_no_more_products"

    /**
     * Returns null when the scroller, its inner RecyclerView, or the data at the last index is
     * missing or is not a JSONObject.
     */
    internal fun getScrollerLastItemData(scroller: Scroller?): JSONObject? {
        if (scroller == null) return null
        val scrollerImp = scroller.containerNative?.scrollerImp
        val lastItemIndex =
            scrollerImp?.let { getScrollerLastItemIndex(it) }
        return scrollerImp?.getData(lastItemIndex ?: 0) as? JSONObject
    }

    /**
     * For a staggered grid this takes the entry of the last span, not the largest entry.
     * Unsupported layout managers and any exception give -1; GridLayoutManager is a
     * LinearLayoutManager and takes the first branch.
     */
    private fun findLastVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        try {
            when (layoutManager) {
                is LinearLayoutManager -> {
                    return layoutManager.findLastVisibleItemPosition()
                }
                is StaggeredGridLayoutManager -> {
                    val lastPositions = layoutManager.findLastVisibleItemPositions(null)
                    return lastPositions[lastPositions.size - 1]
                }
            }
        } catch (e: Exception) {
            printStackTraceShield(e)
            return -1
        }
        return -1
    }

    /**
     * For a staggered grid this takes the first span's entry; exceptions and unsupported managers
     * give -1.
     */
    private fun findFirstVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        try {
            when (layoutManager) {
                is LinearLayoutManager -> {
                    return layoutManager.findFirstVisibleItemPosition()
                }
                is StaggeredGridLayoutManager -> {
                    return layoutManager.findFirstVisibleItemPositions(null)[0]
                }
            }
        } catch (e: Exception) {
            printStackTraceShield(e)
            return -1
        }
        return -1
    }

    // Stack traces are intentionally not printed.
    private fun printStackTraceShield(e: Exception) {
    }

    /**
     * Unlike the two finders above, there is no try here. For a staggered grid the result is the
     * largest index over all spans; for example, spans reporting [7, 8] give 8, and an all-(-1)
     * array gives -1.
     */
    private fun findLastCompletelyVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        when (layoutManager) {
            is LinearLayoutManager -> return layoutManager
                .findLastCompletelyVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // The cached array is reused when its size still equals spanCount; otherwise a new
                // array sized to spanCount is made.
                val into: IntArray? = if (lastCompletelyVisiblePositionsHolder == null ||
                    lastCompletelyVisiblePositionsHolder!!.size != layoutManager.spanCount
                ) {
                    IntArray(layoutManager.spanCount)
                } else {
                    lastCompletelyVisiblePositionsHolder
                }
                lastCompletelyVisiblePositionsHolder = layoutManager.findLastCompletelyVisibleItemPositions(into)
                // into is never null, because it is either a new array or the checked cached one,
                // and the library fills the array it is given.
                return into!!.maxOrNull() ?: -1
            }
            else -> return -1
        }
    }

    /**
     * Fills the holder with every position from first to last visible. For a staggered grid each
     * span adds its own range, so positions can appear more than once: spans [0..10] and [1..11]
     * add 1 to 10 twice, and callers process those positions twice. Invalid or -1 ranges add
     * nothing.
     */
    private fun findVisibleItemsPosition(
        layoutManager: RecyclerView.LayoutManager,
        visiblePositionsHolder: ArrayList<Int>
    ) {
        visiblePositionsHolder.clear()
        when (layoutManager) {
            is LinearLayoutManager -> {
                var firstVisiblePosition =
                    layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition =
                    layoutManager.findLastVisibleItemPosition()

                // Invalid values or range we cannot determine?
                if (firstVisiblePosition == -1 || lastVisiblePosition == -1 || firstVisiblePosition > lastVisiblePosition) {
                    // let's add nothing to list for now
                } else {
                    // With first 4 and last 7 this adds 4, 5, 6 and 7.
                    var position = firstVisiblePosition
                    while (position <= lastVisiblePosition) {
                        visiblePositionsHolder.add(position)
                        ++position
                    }
                }
            }
            is StaggeredGridLayoutManager -> {
                // Buffers are reallocated only when missing or when spanCount changed, for example
                // after a span-count change on rotation.
                if (firstVisiblePositionsHolder == null ||
                    firstVisiblePositionsHolder!!.size != layoutManager.spanCount
                ) {
                    firstVisiblePositionsHolder = IntArray(layoutManager.spanCount)
                }
                layoutManager.findFirstVisibleItemPositions(firstVisiblePositionsHolder)

                if (lastVisiblePositionsHolder == null ||
                    lastVisiblePositionsHolder!!.size != layoutManager.spanCount
                ) {
                    lastVisiblePositionsHolder = IntArray(layoutManager.spanCount)
                }
                layoutManager.findLastVisibleItemPositions(lastVisiblePositionsHolder)

                // Both arrays were allocated above; the elvis returns only turn the fields into
                // non-null locals.
                val firstVisiblePositions = firstVisiblePositionsHolder ?: return

                val lastVisiblePositions = lastVisiblePositionsHolder ?: return

                // Pairs the first and last positions span by span; firsts [0, 1] and lasts [10,
                // 11] give the ranges (0, 10) and (1, 11).
                val positionRanges = (0 until min(
                    firstVisiblePositions.size,
                    lastVisiblePositions.size
                )).map { i -> Pair(firstVisiblePositions[i], lastVisiblePositions[i]) }

                // Add positions that are within the visible range to the visible positions holder
                for ((startPosition, endPosition) in positionRanges) {
                    if (startPosition == -1 || endPosition == -1 || startPosition > endPosition) {
                        continue // skip invalid values or range we cannot determine
                    }

                    var position = startPosition
                    while (position <= endPosition) { // add visible positions to the holder
                        visiblePositionsHolder.add(position)
                        ++position
                    }
                }
            }
        }
    }

    /**
     * Uses the engine-wide tangramEngine as the ServiceManager, in the same order as postBindView:
     * start image monitoring, drop old processors, then register new ones.
     */
    fun onDDCardBind() {
        val tangramEngine = NativeHomeEngine2.engineState.tangramEngine

        monitorDDImageLoad()
        unbindAll(tangramEngine)
        bindEvents(tangramEngine)
    }

    /**
     * On the first call per instance this resets DDImageTracker, stamps its start time with
     * elapsedRealtime, and registers a new DDImageLoadListener on the app user's event bus. The
     * setup is wrapped between start and end tracks of "DailyDiscoveryCell.ddAppear", and then
     * "DD.showPlaceHolder" is started.
     */
    private fun monitorDDImageLoad() {
        if (firstRecordDDImage) {
            ReactPageTracker.track("DailyDiscoveryCell.ddAppear", "", "", false)
            DDImageTracker.isMonitoring = false
            DDImageTracker.startTime = SystemClock.elapsedRealtime()
            ShopeeApplication.get().appUser?.eventBus?.register(DDImageLoadListener())
            DDImageTracker.state = 1

            firstRecordDDImage = false
            ReactPageTracker.track("DailyDiscoveryCell.ddAppear", "", "", true)
            ReactPageTracker.track("DD.showPlaceHolder", "", "", false)
        }
    }

    /**
     * Removes the processors registered through the engine-wide tangramEngine.
     */
    fun onDDCardUnBind() {
        val tangramEngine = NativeHomeEngine2.engineState.tangramEngine
        unbindAll(tangramEngine)
    }

    /**
     * Only delegates to unbindEvents.
     */
    private fun unbindAll(serviceManager: ServiceManager?) {
        unbindEvents(serviceManager)
    }

    /**
     * Holds the bound view between postBindView and unBindView.
     */
    private var view: View? = null
    override fun bindView(cell: BaseCell<*>, view: View) {
    }

    /**
     * Every cell is accepted.
     */
    override fun isValid(cell: BaseCell<*>): Boolean {
        return true
    }

    override fun onBindViewException(cell: BaseCell<*>, view: View, exception: Exception) {
    }

    /**
     * Binding works through the cell's own serviceManager, and the bound view is also published to
     * engineState.nativeHomeCard.
     */
    override fun postBindView(cell: BaseCell<*>, view: View) {
        this.view = view
        monitorDDImageLoad()
        unbindAll(cell.serviceManager)
        bindEvents(cell.serviceManager)
        NativeHomeEngine2.engineState.nativeHomeCard?.view = view
    }

    /**
     * Unregisters through the same serviceManager used when binding, then drops the view
     * reference.
     */
    override fun unBindView(cell: BaseCell<*>, view: View) {
        unbindAll(cell.serviceManager)
        this.view = null
    }

    override fun onCellRemoved(cell: BaseCell<*>) {
    }

    /**
     * Scrolling is wired one of two ways: a scroll listener on the home RecyclerView, or event
     * type 6 on the VafContext event manager. Clicks use type 0, long clicks type 4 and load-more
     * type 2, and unbindEvents must use the same numbers. If the ServiceManager or the VafContext
     * service is missing, the processors are still created but nothing is registered.
     */
    private fun bindEvents(serviceManager: ServiceManager?) {
        createClickEvent()
        createLongClickEvent()
        createLoadMoreEvent()

        if (NativeHomeScrollState.isScrollListenerEnabled()) {
            registerScrollListener()
        } else {
            createScrollEvent()
            val vafContext = serviceManager?.getService(VafContext::class.java)
            vafContext?.eventManager?.register(6, onScrollEventListener)
        }

        val vafContext = serviceManager?.getService(VafContext::class.java)
        vafContext?.eventManager?.register(0, onItemClick)

        val vafContext2 = serviceManager?.getService(VafContext::class.java)
        vafContext2?.eventManager?.register(4, onItemLongClick)

        val vafContext3 = serviceManager?.getService(VafContext::class.java)
        vafContext3?.eventManager?.register(2, onLoadEventListener)

        // A fresh binding starts with no load in progress.
        isLoadingMore = false
    }

    /**
     * If getRecyclerView returns null, the listener is kept in the field but never attached.
     */
    private fun registerScrollListener() {
        val recyclerView = NativeHomeScrollState.getRecyclerView()
        onScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Calls with no vertical movement are ignored, such as horizontal scrolls or
                    // the zero-delta call RecyclerView makes after layout.
                    if (dy == 0) {
                        return
                    }

                    try {
                        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                        if (layoutManager != null) {
                            val index = findLastCompletelyVisibleItemPosition(layoutManager)
                            // The raw index goes through NativeHomeScrollState.mapPosition before
                            // the threshold test. For example, a mapped index of 2 meets
                            // SCROLL_TRACKER_TRESHOLD 2 and sets the flag, which this code only
                            // ever sets to true.
                            val mappedLastVisibleIndex = NativeHomeScrollState.mapPosition(index)

                            if (mappedLastVisibleIndex >= SCROLL_TRACKER_TRESHOLD) {
                                if (!DailyDiscoveryEngine.hasScrolledPastThreshold) {
                                    DailyDiscoveryEngine.hasScrolledPastThreshold = true
                                }
                            }
                        }

                        // Also runs when the layout manager is null; resetVisibilityOfItem then
                        // does nothing.
                        resetVisibilityOfItem(layoutManager)
                    } catch (ex: IllegalStateException) {
                        Logger2.error(ex)
                        printStackTraceShield(ex)
                        ApmLogger.getInstance().reportException(ex)
                    }
                }
            }
        recyclerView?.addOnScrollListener(onScrollListener!!)
    }

    /**
     * Closes an open overlay once its item leaves the visible range, with both range ends mapped
     * like the threshold index. The feedback menu takes priority: it is checked first, and the
     * similar overlay is only checked when no feedback menu is showing, meaning presenter
     * visibility 1. For example, with a visible range of 3 to 8 and a feedback position of 10,
     * DailyDiscoveryUtils.reset() runs; a position of 5 leaves the menu open.
     */
    private fun resetVisibilityOfItem(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager != null) {
            val firstVisibleItemPosition =
                NativeHomeScrollState.mapPosition(findFirstVisibleItemPosition(layoutManager))
            val lastVisibleItemPosition =
                NativeHomeScrollState.mapPosition(findLastVisibleItemPosition(layoutManager))

            val presenter =
                PresenterManager.getPresenter("DailyDiscoverPresenter") as? DailyDiscoverPresenter
            val isDDUserFeedbackShowing =
                presenter?.userFeedbackView != null && presenter.userFeedbackView?.visibility == 1

            if (isDDUserFeedbackShowing) {
                val presenter =
                    PresenterManager.getPresenter("DailyDiscoverPresenter")
                        as? DailyDiscoverPresenter
                // A missing presenter or position gives -1, which falls outside any range that
                // starts at 0 or above.
                val userFeedbackPosition = presenter?.userFeedbackPosition ?: -1
                // Inside the range the menu is left as it is.
                if (userFeedbackPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                } else {
                    DailyDiscoveryUtils.reset()
                }
            } else {
                val similarLayoutView =
                    (PresenterManager.getPresenter("DailyDiscoverPresenter") as? DailyDiscoverPresenter)?.similarLayoutView
                // A missing similar overlay, or one not at visibility 1, leaves everything
                // unchanged.
                if (similarLayoutView != null && similarLayoutView.visibility == 1) {
                    val presenter =
                        PresenterManager.getPresenter("DailyDiscoverPresenter") as? DailyDiscoverPresenter
                    val similarPosition = presenter?.similarLayoutPosition ?: -1
                    // When the stored similar position is outside the visible range, the
                    // presenter's dismiss() is called; inside the range nothing changes.
                    if (similarPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                    } else {
                        (
                            PresenterManager.getPresenter("DailyDiscoverPresenter") as?
                                DailyDiscoverPresenter
                            )?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Each processor is unregistered under the same type number it was registered with, then
     * nulled, so a second call only resets isLoadingMore.
     */
    private fun unbindEvents(serviceManager: ServiceManager?) {
        if (onItemClick != null) {
            val vafContext = serviceManager?.getService(VafContext::class.java)
            vafContext?.eventManager?.unregister(0, onItemClick)
            onItemClick = null
        }
        if (onItemLongClick != null) {
            val vafContext2 = serviceManager?.getService(VafContext::class.java)
            vafContext2?.eventManager?.unregister(4, onItemLongClick)
            onItemLongClick = null
        }
        if (onLoadEventListener != null) {
            val vafContext3 = serviceManager?.getService(VafContext::class.java)
            vafContext3?.eventManager?.unregister(2, onLoadEventListener)
            onLoadEventListener = null
        }
        if (onScrollEventListener != null) {
            val vafContext3 = serviceManager?.getService(VafContext::class.java)
            vafContext3?.eventManager?.unregister(6, onScrollEventListener)
            onScrollEventListener = null
        }
        // The listener is removed from whatever RecyclerView NativeHomeScrollState returns now.
        if (onScrollListener != null) {
            val recyclerView = NativeHomeScrollState.getRecyclerView()
            recyclerView?.removeOnScrollListener(onScrollListener!!)
            onScrollListener = null
        }

        isLoadingMore = false
    }

    companion object {

        const val TYPE = "DailyDiscovery"
        const val TAG = "DailyDiscoveryCell"
        /**
         * Compared with the last completely visible index: mapped in the scroll-listener mode, raw
         * in the scroll-event mode.
         */
        const val SCROLL_TRACKER_TRESHOLD = 2
        const val EVENT_DD_AUTO_REFRESH_TRIGGERED = "onDDAutoRefreshTriggered"
        const val EVENT_HOME_TAB_REFRESH_TRIGGERED = "onHomeTabRefreshTriggered"

        /**
         * Milliseconds, compared against a System.currentTimeMillis difference in onLoadMoreEvent.
         */
        const val DD_LOADMORE_ERROR_COOL_TIME = 3000L

        /**
         * Name of the virtual Scroller holding the feed; the scroll and load-more handlers ignore
         * events from any other view.
         */
        const val SLIDER_NAME: String = "DDItemSlider"

        /**
         * Here the last completely visible index is taken from the Scroller's own RecyclerView and
         * compared without mapping. Overlays are then reset against that RecyclerView's positions.
         * The event is always reported as handled.
         */
        private fun onScrollEvent(cell: DailyDiscoveryCell, data: EventData): Boolean {
            if (data.mVB.name == SLIDER_NAME) {
                val scroller = data.mVB as? Scroller
                var layoutManager: RecyclerView.LayoutManager? = null
                scroller?.let {
                    layoutManager = it.containerNative?.scrollerImp?.layoutManager
                    layoutManager?.let { layoutManager ->
                        val index = cell.findLastCompletelyVisibleItemPosition(layoutManager)
                        if (index >= SCROLL_TRACKER_TRESHOLD) {
                            if (!DailyDiscoveryEngine.hasScrolledPastThreshold) {
                                DailyDiscoveryEngine.hasScrolledPastThreshold = true
                            }
                        }
                    }
                    layoutManager?.let { layoutManager ->
                        cell.resetVisibilityOfItem(layoutManager)
                    }
                }
            }

            return true
        }

        /**
         * Acts only on "dd_item_organic". Outside feedback mode it hides every visible similar
         * overlay, sizes this item's overlay to the item, tracks its impression and stores the
         * overlay and its position on the presenter. In feedback mode it toggles this item's
         * feedback menu.
         */
        private fun onLongClickEvent(cell: DailyDiscoveryCell, data: EventData): Boolean {
            Logger2.debug("DailyDiscoveryCell:this is a long click event ${data.mVB.name}")

            if (data.mVB.name == "dd_item_organic") {
                if (!DailyDiscoveryUtils.isFeedbackMode()) {
                    Logger2.debug("DailyDiscoveryCell:long click event is dd item")

                    // hide any similar overlay that is already visible
                    if (NativeHomeScrollState.isScrollListenerEnabled()) {
                        cell.hideAllVisibleSimilarLayout(NativeHomeScrollState.getRecyclerView())
                    } else {
                        // The item's grandparent is expected to be the Scroller; if it is
                        // something else, the cast gives null and nothing is hidden.
                        if (data.mVB.parent?.parent != null) {
                            val scroller = data.mVB.parent?.parent as? Scroller

                            scroller?.let { scrollerNativeView ->
                                cell.hideAllVisibleSimilarLayout(scrollerNativeView)
                            }
                        }
                    }
                    var position: Int
                    data.mVB.findViewBaseByName("dd_similar_overlay")?.let { overlay ->
                        overlay.comLayoutParams.mLayoutHeight = data.mVB.height
                        val impressionData = overlay.ubtImpressionData
                        position = -1
                        if (impressionData != null) {
                            try {
                                // An empty impression string skips tracking. Malformed JSON is
                                // swallowed, leaving position at -1. Data such as
                                // {"data":{"location":5}} is tracked and gives position 5.
                                if (impressionData.isNotEmpty()) {
                                    NativeHomeTracker.trackImpression(JSONObject(impressionData))
                                    position = JSONObject(impressionData)
                                        .optJSONObject("data")
                                        ?.optInt("location", -1) ?: -1
                                }
                            } catch (e: Exception) {
                            }
                        }
                        val presenter =
                            PresenterManager.getPresenter(
                                "DailyDiscoverPresenter"
                            ) as? DailyDiscoverPresenter

                        // Without the presenter the overlay and position are not stored, so
                        // resetVisibilityOfItem cannot dismiss it later.
                        presenter?.let {
                            it.similarLayoutView = overlay
                            it.similarLayoutPosition = position
                        }
                    }
                } else {
                    Logger2.debug("DailyDiscoveryCell:long click event is dd item")

                    // Both ancestors are required; if either is missing, the event is consumed
                    // with no change. A non-JSON ubtClickData throws, and the exception is logged
                    // by the catch below.
                    try {
                        val userFeedbackViewBase =
                            cell.getParentViewBaseByName(data.mVB, "dd_user_feedback")
                                ?: return true

                        val clickTargetViewBase =
                            cell.getParentViewBaseByName(data.mVB, "dd_item_organic_clickable_section")
                                ?: return true

                        val ubtClickData = JSONObject(clickTargetViewBase.ubtClickData)

                        // true when the user feedback view is currently gone
                        val isUserFeedbackShowing =
                            userFeedbackViewBase.visibility == 2

                        // This makes a long click a toggle. From visibility 2, the menus on all
                        // visible items are hidden and this item's menu is shown; otherwise all
                        // menus, this one included, are hidden.
                        if (isUserFeedbackShowing) {
                            // if user feedback menu is showing hide it
                            if (NativeHomeScrollState.isScrollListenerEnabled()) {
                                cell.hideAllVisibleUserFeedbackMenu(
                                    NativeHomeScrollState.getRecyclerView()
                                )
                                // show user feedback menu for the clicked item
                                DailyDiscoveryUtils.showUserFeedback(
                                    userFeedbackViewBase,
                                    ubtClickData,
                                    NativeHomeScrollState.getRecyclerView()
                                )
                            } else {
                                if (data.mVB.parent?.parent != null) {
                                    val scroller =
                                        data.mVB.parent?.parent as?
                                            Scroller
                                    scroller?.let { scrollerNativeView ->
                                        cell.hideAllVisibleUserFeedbackMenu(scrollerNativeView)
                                        // show user feedback menu for the clicked item
                                        DailyDiscoveryUtils.showUserFeedback(
                                            userFeedbackViewBase,
                                            ubtClickData,
                                            scrollerNativeView.containerNative.scrollerImp
                                        )
                                    }
                                }
                            }
                        } else {
                            // if user feedback menu is showing hide it
                            if (NativeHomeScrollState.isScrollListenerEnabled()) {
                                cell.hideAllVisibleUserFeedbackMenu(NativeHomeScrollState.getRecyclerView())
                            } else {
                                if (data.mVB.parent?.parent != null) {
                                    val scroller =
                                        data.mVB.parent?.parent as?
                                            Scroller
                                    scroller?.let { scrollerNativeView ->
                                        cell.hideAllVisibleUserFeedbackMenu(scrollerNativeView)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.error(e)
                    }
                }
            }

            return true
        }

        /**
         * Order of gates: the cool-down after a fetch error, but only when the remote config flag
         * is on; then the slider name; then isLoadingMore. A fetch starts only when the current
         * last item is a real item card. Otherwise, including a trailing placeholder or end card,
         * control falls through to clear isLoadingMore.
         */
        private fun onLoadMoreEvent(cell: DailyDiscoveryCell, data: EventData): Boolean {
            Logger2.debug("DailyDiscoveryCell:this is a scoller loadmore event ${data.mVB.name}")
            val coolTimeEnabled =
                ShopeeApplication.get()?.appUser?.configHelper?.isEnabled(
                    "b3d3076feaacbef13395558cb73f63b981fb6021c2a67c78ace761957ea627ea", false
                ) == true
            if (coolTimeEnabled) {
                if (System.currentTimeMillis() - cell.errorTime < DD_LOADMORE_ERROR_COOL_TIME) {
                    return true
                }
            }
            if (data.mVB.name == SLIDER_NAME && !cell.isLoadingMore) {
                cell.isLoadingMore = true

                (data.mVB as? Scroller)?.let { scroller ->
                    try {
                        val lastItemData = cell.getScrollerLastItemData(scroller)
                        if (lastItemData != null && cell.isItemCard(lastItemData)) {
                            // Posted to the view's queue; the placeholder is removed later as the
                            // trailing non-item card.
                            scroller.nativeView.post { appendPlaceholderItem(scroller) }

                            // Only the first element of the array from fetchMore is used, as tab
                            // 0, and the next page is requested at that tab's current offset.
                            DailyDiscoveryEngine.fetchMore { firstObject: JSONArray ->
                                val firstTab = 0
                                val tabInfo = firstObject.optJSONObject(firstTab)
                                val actualIndex = DailyDiscoveryEngine.getOffset(firstTab)

                                DailyDiscoveryEngine.fetchTab(
                                    actualIndex,
                                    object : DailyDiscoveryEngine.Callback {
                                        override fun callback(
                                            response: JSONObject?,
                                            error: Throwable?
                                        ) {
                                            // Called with the raw response before parsing, whether
                                            // or not it is null.
                                            EngineDataBinder.bindData(null, response, false, 1)

                                            // functionality to handle card component data if
                                            // response success
                                            val parsedResultData = try {
                                                // A null response or a parse exception stamps
                                                // errorTime, which starts the cool-down, and yields
                                                // an empty array.
                                                if (response != null) {
                                                    DailyDiscoveryEngine.parseResponse(
                                                        response = response,
                                                        tabInfo = tabInfo,
                                                        tab = firstTab,
                                                        actualIndex = actualIndex,
                                                        item = lastItemData
                                                    )
                                                } else {
                                                    cell.errorTime = System.currentTimeMillis()
                                                    JSONArray()
                                                }
                                            } catch (e: Exception) {
                                                cell.errorTime = System.currentTimeMillis()
                                                JSONArray()
                                            }

                                            // The parsed array is submitted even when empty.
                                            DailyDiscoveryEngine.submitData(
                                                parsedResultData
                                            )
                                            // UI changes run on the view's queue in this order:
                                            // drop the trailing card if it is not an item, which
                                            // is normally the placeholder, then append the new
                                            // page. Only the single last item is checked, and
                                            // errors while removing are swallowed.
                                            scroller.nativeView.post {
                                                ReactPageTracker.track("DD.setLoadMoreData", "", "", false)
                                                // remove the trailing non-item card (e.g. the placeholder)
                                                try {
                                                    val container = scroller.nativeView as? ScrollerContainer
                                                    val scrollerImp = container?.scrollerImp
                                                    if (scrollerImp != null) {
                                                        val itemCount = scrollerImp.adapter?.itemCount ?: 0
                                                        if (itemCount > 0) {
                                                            val lastIndex = itemCount - 1
                                                            val lastItem = scrollerImp.getData(lastIndex) as? JSONObject
                                                            if (lastItem == null || !cell.isItemCard(lastItem)) {
                                                                scroller.removeDataAtPos(lastIndex)
                                                            }
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                }
                                                // For a null response nothing is appended, but the
                                                // placeholder has already been removed above.
                                                if (response != null) {
                                                    try {
                                                        // When the response ends the feed, a
                                                        // no-more-products card is added to the page unless
                                                        // the scroller already ends with one, so repeated
                                                        // end responses never stack two end cards.
                                                        if (checkIsLastScroll(response, firstTab)) {
                                                            val currentLastItem = cell.getScrollerLastItemData(scroller)
                                                            if (currentLastItem?.optString("type") != "daily_discovery_no_more_products") {
                                                                parsedResultData.put(DailyDiscoveryEngine.getNoMoreProductsItem())
                                                            }
                                                        }
                                                        scroller.appendData(parsedResultData)
                                                    } catch (e: Exception) {
                                                    }
                                                }
                                                // On the fetch path this is the only place
                                                // isLoadingMore is cleared, so a fetch that never
                                                // calls back keeps further load-more events blocked.
                                                cell.isLoadingMore = false
                                                ReactPageTracker.track("DD.setLoadMoreData", "", "", true)
                                            }
                                        }
                                    }
                                )
                            }
                            return true
                        }
                    } catch (e: Exception) {
                        cell.isLoadingMore = false
                    }
                }
                cell.isLoadingMore = false
            }
            return true
        }

        /**
         * Handles two clickable names: the item body opens the product unless a feedback menu is
         * open, and the feedback shape toggles the menu. Other names do nothing; every event is
         * reported as handled.
         */
        private fun onClickEvent(cell: DailyDiscoveryCell, data: EventData): Boolean {
            val mVB = data.mVB

            Logger2.debug("DailyDiscoveryCell:this is a short click event ${data.mVB.name}")

            when (data.mVB?.name ?: "") {
                "dd_item_organic_clickable_section" -> {
                    // Missing component data becomes an empty string, which makes JSONObject throw
                    // a JSONException that is caught and logged below.
                    val jsonData = (data.mVB?.viewCache?.componentData ?: "").toString()
                    try {
                        // This is the parent view base of the clicked section, and it is searched
                        // for the item's feedback view.
                        val presenter =
                            data.mVB.parent

                        val userFeedbackViewBase =
                            presenter.findViewBaseByName("dd_user_feedback")

                        // A first click while the menu is open (visibility 1) only closes the
                        // menus; the next click opens the product.
                        if (userFeedbackViewBase != null && userFeedbackViewBase.visibility == 1) {
                            DailyDiscoveryUtils.reset()
                            // if user feedback menu is showing hide it
                            if (NativeHomeScrollState.isScrollListenerEnabled()) {
                                cell.hideAllVisibleUserFeedbackMenu(
                                    NativeHomeScrollState.getRecyclerView()
                                )
                            } else {
                                if (presenter.parent?.parent != null) {
                                    val scroller = presenter.parent?.parent as? Scroller

                                    scroller?.let { scrollerNativeView ->
                                        cell.hideAllVisibleUserFeedbackMenu(scrollerNativeView)
                                    }
                                }
                            }
                        } else {
                            // The product is read from "DS1" when present, otherwise from the top
                            // level, for example {"DS1":{"data":{"product":{...}}}}.
                            // "briefDataBridge" is always read from the outer object.
                            val jData = JSONObject(jsonData)
                            val jData1 =
                                if (jData.has("DS1")) (
                                    jData.optJSONObject(
                                        "DS1"
                                    )
                                    ) else jData
                            val jData2 = jData1.optJSONObject("data")

                            jData2?.let { jsonData2 ->
                                val product = jsonData2.optJSONObject("product")

                                product?.let { product ->
                                    val briefDataJson =
                                        jData.optString("briefDataBridge").takeIf { it.isNotEmpty() }

                                    // save brief data
                                    briefDataJson
                                        ?.let { briefDataString ->
                                            val dataBridgeJsonObject = JSONObject(briefDataString)
                                            // A missing "itemid" gives 0, so the brief data is
                                            // cached under "0". The same string is also given to
                                            // the pdp store when one exists.
                                            val itemId =
                                                dataBridgeJsonObject.optLong(
                                                    "itemid"
                                                )
                                            NRCacheModule.briefDataCache.cacheBriefData(
                                                itemId.toString(),
                                                briefDataString
                                            )
                                            cell.pdpStore?.setCachedBriefData(briefDataString)
                                        }

                                    val actionUrl = product.optString("actionUrl")
                                    // Missing "actionUrlData" falls back to "{}", giving an empty
                                    // object.
                                    val actionUrlData =
                                        WebRegister.GSON.parseJsonObject(
                                            product.optString(
                                                "actionUrlData",
                                                "{}"
                                            ) ?: "{}"
                                        )
                                    // The video position is added only when actionUrlData has
                                    // entries and the item has a "dd_video" view. Integer division
                                    // by 1000 truncates, so 12345 becomes 12.
                                    if (actionUrlData.size() > 0) {
                                        val videoView =
                                            mVB?.findViewBaseByName("dd_video")
                                        if (videoView != null) {
                                            val ndVideo = videoView as NVideo
                                            val videoDuration = ndVideo.currentPosition / 1000
                                            actionUrlData.addProperty(
                                                "videoDuration",
                                                videoDuration
                                            )
                                        }
                                    }

                                    // A non-empty fallbackUrl selects openUrlWithFallback with the
                                    // constant 8; otherwise only the action URL and its data are
                                    // passed to openUrl.
                                    val binaryUrl = product.optString("fallbackUrl")
                                    if (!binaryUrl.isNullOrEmpty()) {
                                        NativeNavigator.openUrlWithFallback(
                                            actionUrl,
                                            binaryUrl,
                                            actionUrlData,
                                            8
                                        )
                                    } else {
                                        NativeNavigator.openUrl(actionUrl, actionUrlData)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Logger2.error(e)
                    }
                }
                "dd_item_organic_userfeedback_shape" -> {
                    // Same toggle as the long click in feedback mode, but it also needs the
                    // "dd_item_organic" ancestor, whose grandparent is taken as the Scroller. Any
                    // missing ancestor consumes the event unchanged.
                    try {
                        val userOrganicViewBase =
                            cell.getParentViewBaseByName(data.mVB, "dd_item_organic")
                                ?: return true

                        val userFeedbackViewBase =
                            cell.getParentViewBaseByName(data.mVB, "dd_user_feedback")
                                ?: return true

                        val clickTargetViewBase =
                            cell.getParentViewBaseByName(data.mVB, "dd_item_organic_clickable_section")
                                ?: return true

                        val ubtClickData = JSONObject(clickTargetViewBase.ubtClickData)

                        // true when the user feedback view is currently gone
                        val isUserFeedbackShowing =
                            userFeedbackViewBase.visibility == 2

                        // From visibility 2, menus on all visible items are hidden and this one is
                        // shown; otherwise all are hidden.
                        if (isUserFeedbackShowing) {
                            // if user feedback menu is showing hide it
                            if (NativeHomeScrollState.isScrollListenerEnabled()) {
                                cell.hideAllVisibleUserFeedbackMenu(
                                    NativeHomeScrollState.getRecyclerView()
                                )

                                // show user feedback menu for the clicked item
                                DailyDiscoveryUtils.showUserFeedback(
                                    userFeedbackViewBase,
                                    ubtClickData,
                                    NativeHomeScrollState.getRecyclerView()
                                )
                            } else {
                                if (userOrganicViewBase.parent?.parent != null) {
                                    val scroller = userOrganicViewBase.parent?.parent as? Scroller

                                    scroller?.let { scrollerNativeView ->
                                        cell.hideAllVisibleUserFeedbackMenu(scrollerNativeView)

                                        // show user feedback menu for the clicked item
                                        DailyDiscoveryUtils.showUserFeedback(
                                            userFeedbackViewBase,
                                            ubtClickData,
                                            scrollerNativeView.containerNative.scrollerImp
                                        )
                                    }
                                }
                            }
                        } else {
                            // if user feedback menu is showing hide it
                            if (NativeHomeScrollState.isScrollListenerEnabled()) {
                                cell.hideAllVisibleUserFeedbackMenu(
                                    NativeHomeScrollState.getRecyclerView()
                                )
                            } else {
                                if (userOrganicViewBase.parent?.parent != null) {
                                    val scroller = userOrganicViewBase.parent?.parent as? Scroller

                                    scroller?.let { scrollerNativeView ->
                                        cell.hideAllVisibleUserFeedbackMenu(scrollerNativeView)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Logger2.error(e)
                    }
                }
            }
            return true
        }

        /**
         * Decides whether a page response ends the feed. In the sections layout it is the end when
         * the first section's "index" array is empty or missing, and also when "sections" or its
         * first entry is missing. In the feeds layout it is the end when the offset has reached
         * "feed_total", or else when "feeds" is missing or empty.
         */
        fun checkIsLastScroll(jsonObject: JSONObject, tab: Int): Boolean {
            if (!DailyDiscoveryEngine.useFeedsLayout) {
                val sections = jsonObject.optJSONArray("sections")
                if (sections != null) {
                    val indexArrayObject = sections.optJSONObject(0)
                    if (indexArrayObject != null) {
                        return (indexArrayObject.optJSONArray("index")?.length() ?: 0) == 0
                    }
                }
            } else {
                if (isOverTotal(jsonObject, tab)) {
                    return true
                }
                val feedList = jsonObject.optJSONArray("feeds")
                if (feedList != null) {
                    if (feedList.length() > 0) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Any failure while building or appending the placeholder is ignored, and the fetch still
         * goes ahead.
         */
        private fun appendPlaceholderItem(scroller: Scroller) {
            try {
                val array = JSONArray()
                array.put(DailyDiscoveryEngine.getPlaceholderItem())
                scroller.appendData(array)
            } catch (ignored: Exception) {
            }
        }

        /**
         * A missing "feed_total" defaults to Long.MAX_VALUE, so the offset never counts as past
         * the total. With a total of 40 and an offset of 40, it returns true.
         */
        private fun isOverTotal(jsonObject: JSONObject, tab: Int): Boolean {
            val total = jsonObject.optLong("feed_total", Long.MAX_VALUE)
            val actualIndex = DailyDiscoveryEngine.getOffset(tab)
            return actualIndex >= total
        }
        /**
         * An empty result is replaced by a single no-item-found card. For a ScrollerImp the data
         * replaces the content of its Scroller virtual view; any other RecyclerView routes it to
         * NativeHomeScrollState with the tab, which defaults to -1.
         */
        fun setMappedDataIntoPage(
            scrollerImp: RecyclerView,
            resultData: JSONArray,
            tab: Int = -1
        ) {
            val actualData =
                if (resultData.length() == 0) {
                    Logger2.debug("DailyDiscoveryCell:setMappedDataIntoPage - no data")
                    JSONArray().put(DailyDiscoveryEngine.getNoItemFoundItem())
                } else {
                    null
                }
            if (scrollerImp is ScrollerImp) {
                (scrollerImp.virtualView as Scroller).setData(actualData ?: resultData)
            } else {
                NativeHomeScrollState.setMappedData(actualData ?: resultData, tab)
            }
        }
    }
}
