package com.dalveren.sz.bizcommon.rn.viewpage2

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The React pager: its pages are the items of the React list it adopts as its child (see
 * VertViewPagerViewManager.addView), laid out one page at a time by a pager layout manager and
 * snapped to whole pages. Page changes reach the page-change callbacks, and through them the page.
 */
class ViewPager2(context: Context) : ViewGroup(context) {
    var recyclerView: RecyclerView? = null
    var reactLayoutManager: ReactPagerLayoutManager? = null
    var sszLayoutManager: SszLvPagerLayoutManager? = null
    var scrollEventListener: ScrollEventListener? = null
    var scrollEventAdapter: ScrollEventAdapter? = null
    var snapHelper: PageSnapHelper? = null
    var callbackComposite: CallbackComposite? = null
    var layoutManagerObserver: LayoutManagerObserver? = null

    /** The callbacks that the manager adds; they hear of every change after the pager's own. */
    val pageChangeCallbacks = CallbackComposite()
    val accessibilityProvider = AccessibilityProvider(this)
    val viewPagerCallbacks = LinkedHashMap<String, ViewPagerCallback>()

    /** After each layout of the pages, a start position that could not be shown yet is shown. */
    val layoutObserver = PagerLayoutManager.LayoutObserver { post { applyStartPosition() } }

    /** Pixels laid out beyond the page shown (the first of `offscreenPixelLimitValue`). */
    var pixelLimit = 0
    var offscreenPixelLimitValue: List<Int> = emptyList()
    var prefetchEnabled = false
    var offscreenPageLimit = -1
        private set
    var currentItem = 0
        internal set
    var isUserInputEnabled = true
        private set
    var supportPageDynamicHeight = false
        private set
    var orientation = RecyclerView.HORIZONTAL
    private var startPosition = -1
    private var pageTransformer: PageTransformer? = null

    val adapter: RecyclerView.Adapter<*>?
        get() = recyclerView?.adapter

    private val layoutManager: PagerLayoutManager?
        get() = reactLayoutManager ?: sszLayoutManager

    /** Drags do nothing while user input is off; taps still reach the pages. */
    private val inputGate = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
            !isUserInputEnabled && e.actionMasked == MotionEvent.ACTION_MOVE
    }
    private var gatedRecycler: RecyclerView? = null

    fun setUserInputEnabled(enabled: Boolean) {
        isUserInputEnabled = enabled
    }

    fun setOffscreenPageLimit(limit: Int) {
        offscreenPageLimit = limit
        layoutManager?.offscreenPageLimit = limit
        recyclerView?.requestLayout()
    }

    fun setOffscreenPixelLimit(limit: List<Int>) {
        offscreenPixelLimitValue = limit
        pixelLimit = limit.firstOrNull() ?: 0
        layoutManager?._pixelLimit = pixelLimit
    }

    fun setItemPrefetchEnabled(enabled: Boolean) {
        prefetchEnabled = enabled
        layoutManager?.isItemPrefetchEnabled = enabled
    }

    fun setSupportPageDynamicHeight(enabled: Boolean) {
        supportPageDynamicHeight = enabled
    }

    fun setPageTransformer(transformer: PageTransformer?) {
        pageTransformer = transformer
        transformPages()
    }

    fun addViewPagerCallback(id: String, callback: ViewPagerCallback) {
        viewPagerCallbacks[id] = callback
    }

    /** The page shown first; kept until the list has that many pages. */
    fun setStartPosition(position: Int) {
        startPosition = position
        applyStartPosition()
    }

    private fun applyStartPosition() {
        val count = adapter?.itemCount ?: 0
        if (startPosition in 0 until count) {
            val position = startPosition
            startPosition = -1
            setCurrentItem(position, false)
        }
    }

    /** Shows the page (within the list's pages); the selection is told at once. */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val count = adapter?.itemCount ?: 0
        val rv = recyclerView
        if (count <= 0 || rv == null) return
        val target = item.coerceIn(0, count - 1)
        if (target == currentItem && scrollEventListener?.selected == target) return
        currentItem = target
        scrollEventAdapter?.notifyProgrammaticScroll(target, smoothScroll)
        if (smoothScroll) rv.smoothScrollToPosition(target) else rv.scrollToPosition(target)
    }

    /** Moves each page shown by the transformer, by its distance in pages from the current scroll. */
    internal fun transformPages() {
        val transformer = pageTransformer ?: return
        val lm = layoutManager ?: return
        val vertical = orientation == RecyclerView.VERTICAL
        for (i in 0 until lm.childCount) {
            val page = lm.getChildAt(i) ?: continue
            val size = if (vertical) page.height else page.width
            if (size == 0) continue
            val start = if (vertical) page.top - (recyclerView?.paddingTop ?: 0) else page.left - (recyclerView?.paddingLeft ?: 0)
            transformer.transformPage(page, start / size.toFloat())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutManager?.let { if (it.orientation != orientation) it.orientation = orientation }
        recyclerView?.let {
            if (gatedRecycler !== it) {
                it.addOnItemTouchListener(inputGate)
                gatedRecycler = it
            }
            layoutManagerObserver?.watch(it.adapter)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY)
            )
            child.layout(0, 0, r - l, b - t)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        accessibilityProvider.accessibilityBridge?.onInitializeAccessibilityNodeInfo(info)
    }

    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean =
        accessibilityProvider.accessibilityBridge?.performAction(action) == true || super.performAccessibilityAction(action, arguments)

    /** Snaps a scroll or fling to one whole page. */
    inner class PageSnapHelper : PagerSnapHelper()

    fun interface PageTransformer {
        fun transformPage(page: View, position: Float)
    }

    /** Told of the pager's scroll, its scroll state (RecyclerView's) and the page selected. */
    abstract class OnPageChangeCallback {
        open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        open fun onPageSelected(position: Int) {}

        open fun onPageScrollStateChanged(state: Int) {}
    }
}
