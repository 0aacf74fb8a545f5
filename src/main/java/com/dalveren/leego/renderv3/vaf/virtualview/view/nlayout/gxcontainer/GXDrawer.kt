/*
 * Hosts a single templated child in a horizontally scrolling native view so that it behaves as a
 * drawer that slides in from the right. initChildren builds the one item container, pads it on the
 * left by the screen width and gives it a black background. At scroll offset zero the child
 * therefore sits off to the right, and scrolling by the child's width reveals it. The scroll
 * listener installed after createNativeView turns each scroll into open or close events and a
 * background alpha. A 300 ms idle callback, or lifting the finger, snaps the drawer fully open or
 * closed, and a tap in the uncovered area to the left of the child closes it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.children

import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ObservableScrollView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ScrollViewListener

import kotlin.math.roundToInt

class GXDrawer(context: VafContext, cache: DREViewCache?) :
    GXContainer<GXContainerConfig, GXDrawerAdapter>(context, cache) {

    companion object {
        /**
         * Disables over-scroll and the horizontal scroll bar, and installs the listener that
         * drives events, dimming and snapping.
         */
        private fun onCreateNativeView(drawer: GXDrawer) {
            drawer.gxDrawerImpl?.overScrollMode = View.OVER_SCROLL_NEVER
            drawer.gxDrawerImpl?.background?.alpha = 1
            drawer.gxDrawerImpl?.setScrollViewListener(object : ScrollViewListener {
                override fun onScrollChanged(
                    scrollView: ObservableScrollView,
                    x: Int,
                    y: Int,
                    oldX: Int,
                    oldY: Int
                ) {
                    // Each scroll moves the idle snap 300 ms later, so the snap runs only once
                    // scrolling has paused.
                    drawer.uiHandler.removeCallbacks(drawer.idleRunnable)
                    drawer.uiHandler.postDelayed(drawer.idleRunnable, 300L)
                    val container = drawer.firstVVChild ?: return
                    // The fraction of the child that is on screen: for example, 540 visible of
                    // 1080 measured gives 0.5. A ratio of exactly 0.1 fires neither event.
                    val ratio = drawer.visiableWidth * 1.0 / container.measuredWidth
                    if (ratio > 0.1) {
                        drawer.notifyOpen()
                    }
                    if (ratio < 0.1) {
                        drawer.notifyClose()
                    }
                    // Alpha grows with the ratio and reaches 153 when fully open. For example, a
                    // ratio of 0.5 gives 0.5 * 0.6 * 255 = 76.5, which rounds to 77.
                    val alpha = (ratio * 0.6 * 0xFF).roundToInt()
                    if (alpha < 255) {
                        drawer.gxDrawerImpl?.children?.firstOrNull()?.background?.alpha = alpha
                    }
                }

                // Lifting the finger cancels the pending idle callback and snaps at once.
                override fun onFingerUp() {
                    drawer.uiHandler.removeCallbacks(drawer.idleRunnable)
                    drawer.idleRunnable.run()
                }
            })
            drawer.gxDrawerImpl?.isHorizontalScrollBarEnabled = false
        }

        // Snaps the drawer fully open or closed depending on how much of it is visible.
        private fun onIdle(drawer: GXDrawer) {
            // Skips snapping when the native view is no longer attached, since the callback can
            // fire up to 300 ms after the last scroll.
            drawer.getNativeView()?.run {
                if (!isAttachedToWindow) {
                    return
                }
            }
            if (drawer.context == null) {
                return
            }
            val container = drawer.firstVVChild ?: return
            val currentWidth = drawer.visiableWidth
            // With a 1080 px child, 600 px visible opens the drawer, 300 px closes it, and 0 px
            // leaves it as it is.
            if (currentWidth > container.measuredWidth / 2) {
                drawer.openDrawer()
            } else if (currentWidth > 0) {
                drawer.closeDrawer()
            }
        }
    }

    /**
     * The horizontal scroller. It stays null until createNativeView runs, so every use goes
     * through a null-checked call.
     */
    var gxDrawerImpl: GXDrawerImpl? = null
    /**
     * Wraps the one templated child and is kept across rebuilds so that initChildren can reuse it.
     */
    var itemContainer: GXItemContainer? = null
    /**
     * Touch-down position, compared on touch-up to tell a tap from a drag.
     */
    private var mStartX: Int = -1
    private var mStartY: Int = -1

    /**
     * The last state reported by notifyOpen or notifyClose, plus when each last fired, used to
     * suppress repeated events.
     */
    var lastIsOpen: Boolean = false
    var lastCloseTime: Long = 0
    var lastOpenTime: Long = 0


    override fun getNativeView(): View? = gxDrawerImpl


    /**
     * Scrolling by the child's measured width moves past the left padding to reveal the whole
     * child, and focus is then allowed back into the children. When there is no child yet, the
     * children are built first.
     */
    fun openDrawer() {
        val container = firstVVChild
        if (container == null) {
            initChildren()
        }

        if (container != null) {
            gxDrawerImpl?.smoothScrollTo(container.measuredWidth, 0)
            gxDrawerImpl?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            gxDrawerImpl?.isFocusableInTouchMode = true
        }
    }

    /**
     * Scrolls back to offset zero, blocks focus from reaching the children, clears the current
     * focus and hides the soft keyboard for this window.
     */
    fun closeDrawer() {
        gxDrawerImpl?.smoothScrollTo(0, 0)
        gxDrawerImpl?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        gxDrawerImpl?.isFocusableInTouchMode = true
        gxDrawerImpl?.clearFocus()
        gxDrawerImpl?.run {
            val imm = this@GXDrawer.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * The context must be non-null. Listener setup goes through ThreadUtils.runOnUiThread, after
     * setVirtualView has linked the view.
     */
    override fun createNativeView(context: Context?) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("new GXDrawerImpl")
        }
        gxDrawerImpl = GXDrawerImpl(context!!)
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
        gxDrawerImpl?.setVirtualView(this)
        ThreadUtils.runOnUiThread {
            onCreateNativeView(this)
        }
    }

    override fun createAdapter(): GXDrawerAdapter = GXDrawerAdapter(this)

    override fun setNativeView(nativeView: View?) {
    }

    /**
     * Reads no configuration: it fixes direction to 0 and returns false.
     */
    override fun parseContainerConfig(): Boolean {
        direction = 0
        return false
    }

    override fun onParseValueFinished(success: Boolean) {
        super.onParseValueFinished(success)
    }

    override fun setPaddingAndSpacing() {
    }

    override fun setAdapterToNative() {
    }

    override fun setLayoutManager() {
    }

    override fun setOnTouchListenerNullWhenActionDataNotSet(): Boolean = false

    /**
     * Always returns false so the touch keeps propagating. ACTION_DOWN is also fed straight to the
     * scroller.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                gxDrawerImpl?.onTouchEvent(event)
                mStartX = event.x.toInt()
                mStartY = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> if (gxDrawerImpl != null) {
                val container = firstVVChild ?: return false
                container.getGlobalVisibleRect(childVisibleRect)
                // A tap counts only if it started left of the child's visible rect, in the
                // uncovered padding, and moved less than VafContext.SLOP on both axes.
                if (mStartX < childVisibleRect.left &&
                    kotlin.math.abs(event.x - mStartX) < VafContext.SLOP &&
                    kotlin.math.abs(event.y - mStartY) < VafContext.SLOP
                ) {
                    closeDrawer()
                }
            }
        }
        return false
    }

    /**
     * Scratch rect reused by onTouch and visiableWidth; each call overwrites it.
     */
    private val childVisibleRect = Rect()

    /**
     * The inner view inside the item container, or null when the scroller has no child or its
     * first child is not a GXItemContainer.
     */
    val firstVVChild: View? get() {
        return (gxDrawerImpl?.children?.firstOrNull() as? GXItemContainer)?.children?.firstOrNull()
    }

    /**
     * Width in pixels of the part of the child that is on screen, or 0 when there is no child or
     * none of it is visible.
     */
    val visiableWidth: Int get() {
        val item = firstVVChild
        if (item != null) {
            if (!item.getGlobalVisibleRect(childVisibleRect)) {
                return 0
            }
            return childVisibleRect.right - childVisibleRect.left
        }
        return 0
    }

    fun show() {
        ThreadUtils.runOnUiThread {
            openDrawer()
        }
    }

    fun hidden() {
        ThreadUtils.runOnUiThread {
            closeDrawer()
        }
    }

    override fun handleEvent(
        actionType: Int,
        eventType: Int,
        subRef: View?,
        motionEvent: MotionEvent
    ): Boolean {
        super.handleEvent(actionType, eventType, subRef, motionEvent)
        // Reports the event as handled only while more than 50 px of the child is visible.
        return visiableWidth > 50
    }

    var LastitemKey: String = ""

    /**
     * Main-looper handler that schedules idleRunnable. Calling removeCallbacks before each post
     * keeps at most one snap pending.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    val idleRunnable = Runnable { onIdle(this) }

    /**
     * Emits event 31 only on a change from closed to open and at least 500 ms after the previous
     * open event. A second crossing 200 ms later is dropped, and the state stays closed.
     */
    fun notifyOpen() {
        if (!lastIsOpen && System.currentTimeMillis() - lastOpenTime > 500) {
            mContext.eventManager.emitEvent(31, EventData.obtainData(mContext, this))
            lastOpenTime = System.currentTimeMillis()
            lastIsOpen = true
        }
    }

    /**
     * Mirror of notifyOpen for event 32: it fires only from the open state, at least 500 ms after
     * the previous close event.
     */
    fun notifyClose() {
        if (lastIsOpen && System.currentTimeMillis() - lastCloseTime > 500) {
            mContext.eventManager.emitEvent(32, EventData.obtainData(mContext, this))
            lastCloseTime = System.currentTimeMillis()
            lastIsOpen = false
        }
    }

    /**
     * When the adapter's item type matches the one from the previous full build, the existing
     * views are kept and rebound with item 0's data. Otherwise the item container is fetched or
     * created, linked to its view base and reinstalled as the scroller's only child.
     */
    fun initChildren() {
        createNativeViewIfNeeded()
        val adp = bindingAdapter
        if (adp == null) {
            return
        }
        // More than one item is reported, but only item 0 is ever bound.
        if (adp.itemCount > 1) {
            ExceptionReporter.report(Exception("Drawer only support one child"))
        }
        if (adp.itemType == LastitemKey) {
            // Tries a bound view base first, then one consumed by key. If neither exists, the
            // container is registered with taskManager under the item type.
            var viewBase: DREFlexBase? = mContext.taskManager.getBindViewBase(adp.itemType)
            if (viewBase == null) {
                viewBase = mContext.taskManager.consumeByKey(adp.itemType)
            }
            if (viewBase == null) {
                mContext.taskManager.updateContainer(adp.itemType, itemContainer)
            }
            viewBase?.setVData(adp.getItemData(0))
            return
        } else {
            if (itemContainer == null) {
                // Prefers a view that the async creator has already made, and constructs one only
                // when it returns none.
                itemContainer =
                    mContext.viewManager.viewFactory.asyncViewCreator.getView(GXItemContainer::class.java) as GXItemContainer?
                if (itemContainer == null) {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new GXItemContainer")
                    }
                    itemContainer = GXItemContainer(context.applicationContext)
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection()
                    }
                }
            }
            itemContainer!!.setTag(R.id.DRE_ITEM_KEY, adp.itemType)
            val subBase: DREViewBase? = mContext.taskManager.getBindViewBase(adp.itemType)
            // There are three cases. An empty container with a view base gets a prepared native
            // container attached. With no view base, the container is registered under the key.
            // Otherwise the container is updated with the view base.
            if (itemContainer!!.getInnerView() == null && subBase != null) {
                val container = mContext.containerService
                    .prepareContainerForViewBase(subBase)
                itemContainer?.setInnerView(container)
                itemContainer?.setViewBase(subBase)
                subBase.updateViewForSubTree()
            } else if (subBase == null) {
                mContext.taskManager.updateContainer(adp.itemType, itemContainer)
            } else {
                itemContainer?.updateViewBase(subBase)
            }

            // Clearing first keeps the item container as the scroller's sole child, which
            // firstVVChild relies on.
            gxDrawerImpl?.removeAllViews()
            gxDrawerImpl?.addItem(itemContainer!!)
            gxDrawerImpl?.children?.firstOrNull()?.run {
                // One screen width of left padding forms the closed area that scrolling moves
                // past.
                this.setPadding(
                    this.resources.displayMetrics.widthPixels,
                    0,
                    0,
                    0
                )
                this.background = ColorDrawable(Color.BLACK).mutate()
                this.background.alpha = 1
            }
            // Recorded so that the next call with the same item type takes the rebind-only path.
            LastitemKey = adp.itemType
            return
        }
    }
}
