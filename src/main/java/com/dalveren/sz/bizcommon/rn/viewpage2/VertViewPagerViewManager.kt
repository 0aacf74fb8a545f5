/*
 * Exposes a custom ViewPager2 to React Native as "VerticalViewPager": props set pager options,
 * commands change the page or toggle scrolling, and page callbacks become JS events. The pager
 * only starts working once addView finds a RecyclerView inside a React child. From then on it
 * adopts that recycler, gives it a pager layout manager, a snap helper, scroll listeners and
 * accessibility settings. createViewInstance must run before any command or page event, because it
 * assigns the lateinit eventDispatcher. Props that touch the recycler, such as dataSource, have no
 * effect until addView has adopted one.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.infer.annotation.Assertions
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.garena.rnrecyclerview.library.recycler.ReactRecyclerView
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView
import com.dalveren.sz.bizcommon.rn.event.PageScrollEvent
import com.dalveren.sz.bizcommon.rn.event.PageScrollStateChangedEvent
import com.dalveren.sz.bizcommon.rn.event.PageSelectedEvent
import com.dalveren.sz.bizcommon.rn.event.PageWillSelectEvent
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.log.displayboard.DisplayBoardManager
import com.dalveren.sz.sharedcomponent.SharedComponentType
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One manager instance serves every pager it creates, so eventDispatcher, format and prePosition
 * are shared by all of those pagers rather than kept per view.
 */
class VertViewPagerViewManager : ViewGroupManager<ViewPager2>() {
    companion object {
        private const val REACT_CLASS = "VerticalViewPager"
        private const val TAG = "VertViewPagerViewM"
        /**
         * These ids must match the values in getCommandsMap, which is how JS command names reach
         * receiveCommand.
         */
        private const val COMMAND_SET_PAGE = 1
        private const val COMMAND_SET_PAGE_WITHOUT_ANIMATION = 2
        private const val COMMAND_SET_SCROLL_ENABLED = 3
    }

    /**
     * Reassigned in createViewInstance each time a pager is made; reading it before the first view
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: EventDispatcher

    override fun receiveCommand(root: ViewPager2, commandId: Int, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)
        Assertions.assertNotNull(root)
        Assertions.assertNotNull(args)
        // Despite the name, this holds the adapter's item count, or null when the pager has no
        // adapter yet.
        val adapter =
            if (root.adapter != null) root.adapter!!.itemCount else null
        when (commandId) {
            COMMAND_SET_PAGE_WITHOUT_ANIMATION, COMMAND_SET_PAGE -> {
                val item = args!!.getInt(0)
                // Out-of-range requests are dropped silently; with 5 items, 0 through 4 are
                // accepted and -1 or 5 do nothing.
                if (adapter != null && adapter > 0 && item >= 0 && item < adapter) {
                    // Only setPage animates; setPageWithoutAnimation passes false.
                    setCurrentItem(root, item, commandId == COMMAND_SET_PAGE)
                    // The selection event is sent right away, without waiting for the pager's own
                    // page-selected callback.
                    eventDispatcher.dispatchEvent(PageSelectedEvent(root.id, item))
                }
            }
            // The first argument is read as a boolean and decides whether touch input can scroll
            // the pager.
            COMMAND_SET_SCROLL_ENABLED -> root.setUserInputEnabled(args!!.getBoolean(0))
            else -> throw IllegalArgumentException(
                String.format(
                    "Unsupported command %d received by %s.",
                    commandId,
                    "VertViewPagerViewManager"
                )
            )
        }
    }

    /**
     * Depth-first search that checks the view itself before its children, in child index order,
     * and returns the first RecyclerView it meets, or null if there is none.
     */
    private fun findRecyclerView(view: View?): RecyclerView? {
        if (view == null) {
            return null
        }
        if (view is RecyclerView) {
            return view
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val recycler = findRecyclerView(view.getChildAt(i))
                if (recycler != null) return recycler
            }
        }
        return null
    }

    /**
     * Returning true lets this manager replace one already registered under the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * React Native passes the default of -1 when the prop is unset or removed.
     */
    @ReactProp(defaultInt = -1, name = "offscreenPageLimit")
    fun set(viewPager: ViewPager2, limit: Int) {
        Logger2.log(TAG, "set offscreenPageLimit:$limit")
        viewPager.setOffscreenPageLimit(limit)
    }

    /**
     * Only the Video id is recognised, and only when the registry has a callback for it; any other
     * id does nothing.
     */
    @ReactProp(name = "bizId")
    fun setBizId(viewPager: ViewPager2, bizId: String) {
        Logger2.log(TAG, "setBizId bizId:$bizId")
        when (bizId) {
            SharedComponentType.Video.id -> {
                ViewPagerCallbackRegistry.getCallback(SharedComponentType.Video.id)?.let {
                    viewPager.addViewPagerCallback(SharedComponentType.Video.id, it)
                }
            }
        }
    }

    @ReactProp(name = "dataSource")
    fun setDataSource(viewPager: ViewPager2, dataSource: ReadableMap?) {
        if (Logger2.isLoggable()) {
            Logger2.log(TAG, "#setDataSource $dataSource")
        }
        // This stays null until addView adopts a recycler; in that case neither branch matches and
        // the data source is dropped.
        val recyclerView = viewPager.recyclerView
        when (recyclerView) {
            is ReactRecyclerView -> {
                // The executor is nullable, so when it is missing both the assignment and the
                // batch call are skipped.
                recyclerView.batchExecutor?.dataSource = dataSource
                recyclerView.batchExecutor?.batch()
            }
            is SszLvReactRecyclerView -> {
                recyclerView.batchExecutor?.dataSource = dataSource
                recyclerView.batchExecutor?.batch()
            }
        }
    }

    @ReactProp(name = "offscreenPixelLimit")
    fun setOffscreenPixelLimit(viewPager: ViewPager2, value: ReadableArray?) {
        Logger2.log(TAG, "set offscreenPixelLimit:$value")
        try {
            val limit = mutableListOf<Int>()
            val array = value?.toArrayList()
            array?.forEach {
                // JS numbers arrive as Double and are truncated, so 150.7 becomes 150. A
                // non-number element throws, the catch below logs it and no limit is applied. A
                // null value sends an empty list.
                limit.add((it as Double).toInt())
            }
            viewPager.setOffscreenPixelLimit(limit)
        } catch (ex: Throwable) {
            Logger2.logError(ex, "setOffscreenPixelLimit has failed.")
        }
    }

    @ReactProp(name = "orientation")
    fun setOrientation(viewPager: ViewPager2, orientation: String) {
        Logger2.log(TAG, "setOrientation orientation:$orientation")
        // Any string other than "vertical", including a misspelling, falls back to horizontal.
        viewPager.orientation = if (orientation == "vertical") {
            RecyclerView.VERTICAL
        } else {
            RecyclerView.HORIZONTAL
        }
    }

    @ReactProp(name = "overScrollMode")
    fun setOverScrollMode(viewPager: ViewPager2, value: String) {
        // Needs the pager to already have a child at index 0. Values other than "never" and
        // "always" map to over-scroll only when the content scrolls.
        val firstChild = viewPager.getChildAt(0)
        if (value == "never") {
            firstChild.overScrollMode = View.OVER_SCROLL_NEVER
        } else if (value == "always") {
            firstChild.overScrollMode = View.OVER_SCROLL_ALWAYS
        } else {
            firstChild.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }
    }

    @ReactProp(defaultFloat = 0f, name = "pageMargin")
    fun setPageMargin(pager: ViewPager2, pageMarginDp: Float) {
        Logger2.log(TAG, "setPageMargin pageMargin:$pageMarginDp")
        // Despite its name, this holds the margin in pixels; 10dp at density 3 gives 30px.
        val pageWidth = PixelUtil.toPixelFromDIP(pageMarginDp).toInt()
        // Each prop change installs a new transformer in place of the old one. The lambda reads
        // orientation and layout direction on every frame, so later changes to those are picked
        // up.
        pager.setPageTransformer { page, offset ->
            val offsetPx = pageWidth * offset
            if (pager.orientation == RecyclerView.HORIZONTAL) {
                page.translationX =
                    if (pager.layoutDirection == View.LAYOUT_DIRECTION_RTL) -offsetPx else offsetPx
            } else {
                page.translationY = offsetPx
            }
        }
    }

    @ReactProp(name = "startPosition")
    fun setPagerStartPosition(viewPager: ViewPager2, startPosition: Int) {
        Logger2.log(TAG, "setPagerStartPosition startPosition:$startPosition")
        viewPager.setStartPosition(startPosition)
    }

    @ReactProp(defaultBoolean = false, name = "prefetchEnabled")
    fun setPrefetchEnabled(viewPager: ViewPager2, prefetchEnabled: Boolean) {
        Logger2.log(TAG, "setPrefetchEnabled prefetchEnabled:$prefetchEnabled")
        viewPager.setItemPrefetchEnabled(prefetchEnabled)
    }

    @ReactProp(defaultBoolean = true, name = "scrollEnabled")
    fun setScrollEnabled(viewPager: ViewPager2, useScrollEnabled: Boolean) {
        Logger2.log(TAG, "setScrollEnabled scrollEnabled:$useScrollEnabled")
        viewPager.setUserInputEnabled(useScrollEnabled)
    }

    @ReactProp(name = "supportPageDynamicHeight")
    fun setSupportPageDynamicHeight(viewPager: ViewPager2, enable: Boolean?) {
        Logger2.log(TAG, "setSupportPageDynamicHeight:$enable")
        // A removed or null prop turns dynamic page height off.
        if (enable == null) {
            viewPager.setSupportPageDynamicHeight(false)
        } else {
            viewPager.setSupportPageDynamicHeight(enable)
        }
    }

    /**
     * Wiring happens only for the first child that contains a RecyclerView, while the pager has
     * none yet. Every child is still handed to super at the end.
     */
    override fun addView(parent: ViewPager2, child: View?, index: Int) {
        Logger2.log(TAG, "#addView $child at $index")
        val recyclerView = findRecyclerView(child)
        if (recyclerView != null && parent.recyclerView == null) {
            // 当作 recycler 处理
            parent.recyclerView = recyclerView
            parent.recyclerView?.let {
                // Scrollbars are hidden in every direction, and the recycler takes focus before
                // its descendants.
                it.setScrollBarSize(0)
                it.isVerticalScrollBarEnabled = false
                it.isHorizontalScrollBarEnabled = false
                it.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }
            // The recycler's type picks the layout manager. Other RecyclerView subclasses get
            // neither manager, so both stay null and no LayoutManagerObserver is created below.
            when (val recyclerView = parent.recyclerView) {
                is ReactRecyclerView -> {
                    parent.reactLayoutManager = com.dalveren.sz.bizcommon.rn.viewpage2.ReactPagerLayoutManager(
                        parent.context,
                        recyclerView
                    )
                    parent.recyclerView?.layoutManager = parent.reactLayoutManager
                    // Replace the layout manager cached inside ReactRecyclerView
                    try {
                        val clazz = ReactRecyclerView::class.java
                        // The field named k is overwritten by reflection so the recycler's own
                        // cached reference points at the new manager. A failure is only logged and
                        // the old reference stays.
                        val field = clazz.getDeclaredField("k")
                        field.isAccessible = true
                        field[parent.recyclerView] = parent.reactLayoutManager
                    } catch (e: Throwable) {
                        Logger2.logError(e, "reflect set mLayoutManager failure")
                    }
                    // Copies state that props may have stored on the pager before this child
                    // arrived. The pixel limit is copied only when positive, and the manager is
                    // assigned again once configured.
                    parent.reactLayoutManager?.apply {
                        observer = parent.layoutObserver
                        if (parent.pixelLimit > 0) {
                            _pixelLimit = parent.pixelLimit
                        }
                        isItemPrefetchEnabled = parent.prefetchEnabled
                        parent.recyclerView?.layoutManager = this
                    }
                }
                is SszLvReactRecyclerView -> {
                    parent.sszLayoutManager = com.dalveren.sz.bizcommon.rn.viewpage2.SszLvPagerLayoutManager(
                        parent.context,
                        parent.recyclerView as SszLvReactRecyclerView
                    )
                    parent.recyclerView?.layoutManager = parent.sszLayoutManager
                    // Replace the layout manager cached inside SszLvReactRecyclerView
                    try {
                        val clazz = SszLvReactRecyclerView::class.java
                        val field = clazz.getDeclaredField("k")
                        field.isAccessible = true
                        field[parent.recyclerView] = parent.sszLayoutManager
                    } catch (e: Throwable) {
                        Logger2.logError(e, "reflect set mLayoutManager2 failure")
                    }
                    parent.sszLayoutManager?.apply {
                        observer = parent.layoutObserver
                        if (parent.pixelLimit > 0) {
                            _pixelLimit = parent.pixelLimit
                        }
                        Logger2.log(
                            "",
                            "full screen set Prefetch and offPageLimit and offPixelLimit ${parent.prefetchEnabled}${parent.offscreenPixelLimitValue}"
                        )
                        // Same configuration as the ReactRecyclerView branch, applied to the other
                        // manager type.
                        parent.sszLayoutManager?.isItemPrefetchEnabled = parent.prefetchEnabled
                        parent.recyclerView?.layoutManager = parent.sszLayoutManager
                    }
                }
            }
            // The paging touch slop makes a drag start only after a longer movement than the
            // default slop.
            parent.recyclerView?.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
            parent.recyclerView?.addOnChildAttachStateChangeListener(ChildAttachStateListener())
            // The listener is created first because the adapter wraps it; the listener is also
            // what gets registered on the recycler below.
            parent.scrollEventListener = ScrollEventListener(parent)
            parent.scrollEventAdapter =
                ScrollEventAdapter(parent.scrollEventListener!!)
            // The snap helper can only attach once parent.recyclerView has been set above.
            parent.snapHelper = parent.PageSnapHelper()
            parent.snapHelper?.attachToRecyclerView(parent.recyclerView)
            parent.recyclerView?.addOnScrollListener(parent.scrollEventListener!!)
            // The composite fans out the scroll listener's events: first state handling, then
            // scroll handling, and later pageChangeCallbacks.
            val callbackComposite = CallbackComposite()
            parent.callbackComposite = callbackComposite
            parent.scrollEventListener?.callbacks = callbackComposite
            val stateCallback = StateChangeCallback(parent)
            val scrollCallback = ScrollCallback(parent)
            callbackComposite.addCallback(stateCallback)
            callbackComposite.addCallback(scrollCallback)
            val accessibilityProvider = parent.accessibilityProvider
            // Hide the inner RecyclerView from accessibility; the pager itself is reported instead
            ViewCompat.setImportantForAccessibility(
                parent.recyclerView!!,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
            )

            accessibilityProvider.accessibilityBridge = AccessibilityBridge(accessibilityProvider)
            // The pager is promoted to important only while it is still AUTO, so an explicit
            // setting is kept.
            if (ViewCompat.getImportantForAccessibility(parent) ==
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            ) {
                ViewCompat.setImportantForAccessibility(
                    parent,
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                )
            }
            // pageChangeCallbacks holds the callback added in createViewInstance, so no page
            // events reach JS until this line has run.
            callbackComposite.addCallback(parent.pageChangeCallbacks)
            // The observer watches whichever pager layout manager was installed; if neither was,
            // none is created.
            if (parent.reactLayoutManager != null) {
                parent.layoutManagerObserver =
                    LayoutManagerObserver(parent.reactLayoutManager!!)
            } else if (parent.sszLayoutManager != null) {
                parent.layoutManagerObserver =
                    LayoutManagerObserver(parent.sszLayoutManager!!)
            }
            // Requests a new layout pass so the new layout manager places the pages.
            parent.requestLayout()
        }
        super.addView(parent, child, index)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ViewPager2 = ViewPager2(
        reactContext
    ).apply {
        // Turning off saved state stops the platform from restoring pager state; React props drive
        // the state instead.
        isSaveEnabled = false
        // The !! throws if the UIManagerModule is missing. Every view overwrites the shared field
        // with its context's dispatcher.
        eventDispatcher = (reactContext.getNativeModule(
            UIManagerModule::class.java
        )!!).eventDispatcher
        // Registers a lifecycle callback only while the display board is enabled, once for each
        // pager created.
        registerActivityLifecycleCallback(reactContext)
        val callback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(pageScrollState: Int) {
                // Maps RecyclerView scroll states to the strings JS receives; any other value
                // throws.
                val state = when (pageScrollState) {
                    RecyclerView.SCROLL_STATE_IDLE -> "idle"
                    RecyclerView.SCROLL_STATE_DRAGGING -> "dragging"
                    RecyclerView.SCROLL_STATE_SETTLING -> "settling"
                    else -> throw IllegalStateException("Unsupported pageScrollState")
                }
                Logger2.log(TAG, "onPageScrollStateChanged pageScrollState:$state")
                eventDispatcher.dispatchEvent(PageScrollStateChangedEvent(id, state))
                // Each native callback is guarded on its own, so one that throws does not stop the
                // rest.
                viewPagerCallbacks.values.forEach {
                    try {
                        it.onPageScrollStateChanged(pageScrollState, recyclerView)
                    } catch (e: Throwable) {
                        Logger2.logError(e, "ViewPagerCallBacks onPageScrollStateChanged error")
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // JS gets only the position and offset; the pixel offset goes to the native
                // callbacks alone.
                eventDispatcher.dispatchEvent(PageScrollEvent(id, position, positionOffset))
                viewPagerCallbacks.values.forEach {
                    try {
                        it.onPageScrolled(position, positionOffset, positionOffsetPixels, recyclerView)
                    } catch (e: Throwable) {
                        Logger2.logError(e, "ViewPagerCallBacks onPageScrolled error")
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                Logger2.log(
                    TAG,
                    "onPageSelected position:$position previous position:$prePosition"
                )
                // When enabled, the display board gets a timestamped line for each selection.
                if (DisplayBoardManager.getInstance().isEnabled(reactContext)) {
                    try {
                        DisplayBoardManager.getInstance()
                            .appendMessage(format.format(Date(System.currentTimeMillis())) + " onPageWillSelect index:" + position)
                    } catch (e: Throwable) {
                        Logger2.logMessage(e.message ?: "")
                    }
                }
                // Both events carry the same position and are dispatched back to back, will-select
                // first.
                eventDispatcher.dispatchEvent(PageWillSelectEvent(id, position))
                eventDispatcher.dispatchEvent(PageSelectedEvent(id, position))
                viewPagerCallbacks.values.forEach {
                    try {
                        it.onPageSelected(position, recyclerView)
                    } catch (e: Throwable) {
                        Logger2.logError(e, "ViewPagerCallBacks onPageSelected error")
                    }
                }
                // Updated last, so the log line above still shows the previous selection. It
                // starts at -1 and is shared by every pager from this manager.
                prePosition = position
            }

        }
        pageChangeCallbacks.addCallback(callback)
        if (DisplayBoardManager.getInstance().isEnabled(reactContext)) {
            try {
                DisplayBoardManager.getInstance().show(reactContext)
            } catch (e: Throwable) {
                Logger2.logMessage(e.message ?: "")
            }
        }
        // The default callback is added before the onCreateView loop, so it gets onCreateView.
        // Callbacks added later through the bizId prop do not.
        val callbacks = ViewPagerCallbackRegistry.getCallback("default_callback")
        callbacks?.let {
            this@apply.addViewPagerCallback("default_callback", it)
        }

        viewPagerCallbacks.values.forEach {
            try {
                it.onCreateView(reactContext, this@apply)
            } catch (e: Throwable) {
                Logger2.logError(e, "ViewPagerCallBacks onCreateView error")
            }
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Map<String, String>> {
        val export: MutableMap<String, Map<String, String>> = MapBuilder.of(
            "topPageScroll",
            MapBuilder.of("registrationName", "onPageScroll"),
            "topPageScrollStateChanged",
            MapBuilder.of("registrationName", "onPageScrollStateChanged"),
            "topPageSelected",
            MapBuilder.of("registrationName", "onPageSelected"),
            "topPageWillSelect",
            MapBuilder.of("registrationName", "onPageWillSelect")
        )
        // These three event names are registered the same on the native and JS sides; they are
        // added to the map after it is built.
        export["didScroll"] = MapBuilder.of("registrationName", "didScroll")
        export["didScrollEnd"] = MapBuilder.of("registrationName", "didScrollEnd")
        export["didLayoutChange"] = MapBuilder.of("registrationName", "didLayoutChange")
        return export
    }

    /**
     * Maps the command names JS calls to the ids that receiveCommand switches on.
     */
    override fun getCommandsMap(): Map<String, Int>? {
        return MapBuilder.of(
            "setPage",
            COMMAND_SET_PAGE,
            "setPageWithoutAnimation",
            COMMAND_SET_PAGE_WITHOUT_ANIMATION,
            "setScrollEnabled",
            COMMAND_SET_SCROLL_ENABLED
        )
    }

    /**
     * Returning true stops React Native from laying out the children; the pager's layout manager
     * places them.
     */
    override fun needsCustomLayoutForChildren(): Boolean {
        return true
    }

    /**
     * Minutes, seconds and milliseconds, used only to stamp display-board messages.
     */
    private val format: SimpleDateFormat = SimpleDateFormat("mm:ss:SSS")

    /**
     * -1 means no page has been selected yet.
     */
    private var prePosition = -1

    private fun setCurrentItem(pager: ViewPager2, item: Int, smoothScroll: Boolean) {
        Logger2.log(TAG, "setCurrentItem selectedTab:$item scrollSmooth:$smoothScroll")
        // The posted block forces an exact measure and layout at the pager's current size on a
        // later UI loop pass. The item change on the next line runs at once.
        pager.post {
            pager.measure(
                View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.height, View.MeasureSpec.EXACTLY)
            )
            pager.layout(pager.left, pager.top, pager.right, pager.bottom)
        }
        pager.setCurrentItem(item, smoothScroll)
    }


    /**
     * Only activity destruction is handled; every other lifecycle method is empty.
     */
    class LifecycleCallback(private val context: ReactContext) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (DisplayBoardManager.getInstance().isEnabled(context)) {
                try {
                    val manager = DisplayBoardManager.getInstance()
                    // Removes the board view from its window at once; errors such as a view that
                    // was never attached are logged and ignored.
                    manager.windowManager?.removeViewImmediate(manager.boardView)
                } catch (e: Throwable) {
                    Logger2.logMessage(e.message ?: "")
                }
            }
            // Unregisters through the context's current activity; if there is no current activity
            // at this point, the callback stays registered.
            context.currentActivity?.application?.unregisterActivityLifecycleCallbacks(this)
        }

    }

    /**
     * The board's enabled check is made once, when the view is created, so enabling it later adds
     * no callback for existing pagers.
     */
    private fun registerActivityLifecycleCallback(context: ReactContext) {
        val manager = DisplayBoardManager.getInstance()
        if (manager.isEnabled(context)) {
            context.currentActivity?.application?.registerActivityLifecycleCallbacks(
                LifecycleCallback(
                    context
                )
            )
        }
    }
}
