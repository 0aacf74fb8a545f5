/*
 * Setters store the callbacks and flags that the touch path reads later. On each ACTION_DOWN,
 * dispatchTouchEvent runs the first-touch, action-down, scroll-stop and keyboard steps in that
 * order, and only then passes the event to RecyclerView. While the touch point lies in any
 * forbidden rectangle, interception is refused, so a drag there reaches the child view instead of
 * scrolling the list.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.render.common.IVVCallback

/**
 * The recycler view of a DRE list: it tells the list of its first touch, of a touch that begins a drag, of a
 * touch that stops a scroll animation, can hide the keyboard on a tap, and leaves touches in its forbidden
 * areas to the views inside them.
 */
class DRENestedScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    fun interface DRERecyclerViewFirstTouchEventCallback {
        fun onFirstTouch()
    }

    var iGetDRERecycleScrolling: IGetDRERecycleScrolling? = null
    private var firstTouchCallback: DRERecyclerViewFirstTouchEventCallback? = null
    /**
     * Reset by setFirstTouchCallback, so each new callback hears the next down exactly once; it is
     * set on the first down even when no callback is present.
     */
    private var firstTouchDone = false
    private var enableActionDownCallBack = false
    private var actionDownCallBack: IVVCallback? = null
    private var scrollStoppedByTouch: IDRERecycleScrollStopped? = null
    private var enableTapToDismissKeyBoard = false
    /**
     * Holds screen coordinates, because onInterceptTouchEvent tests these rectangles against rawX
     * and rawY; updateForbiddenAreaList replaces the whole list each time.
     */
    private val forbiddenAreas = ArrayList<Rect>()

    fun setFirstTouchCallback(callback: DRERecyclerViewFirstTouchEventCallback?) {
        firstTouchCallback = callback
        firstTouchDone = false
    }

    fun setEnableActionDownCallBack(enable: Boolean) {
        enableActionDownCallBack = enable
    }

    fun setActionDownCallBack(callback: IVVCallback?) {
        actionDownCallBack = callback
    }

    fun setIdreRecycleScrollStoppedByTouch(callback: IDRERecycleScrollStopped?) {
        scrollStoppedByTouch = callback
    }

    fun setEnableTapToDismissKeyBoard(enable: Boolean) {
        enableTapToDismissKeyBoard = enable
    }

    fun updateForbiddenAreaList(list: List<Rect>) {
        forbiddenAreas.clear()
        forbiddenAreas.addAll(list)
    }

    /**
     * False when no provider is set.
     */
    fun isDRERecycleScrolling(): Boolean = iGetDRERecycleScrolling?.isDRERecycleScrolling() == true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            if (!firstTouchDone) {
                firstTouchDone = true
                firstTouchCallback?.onFirstTouch()
            }
            if (enableActionDownCallBack) {
                actionDownCallBack?.call()
            }
            // Acts only while the list is still moving; stopScroll runs before the callback, so
            // the callback sees the list at rest, and false is passed to it.
            scrollStoppedByTouch?.takeIf { scrollState != RecyclerView.SCROLL_STATE_IDLE }?.let {
                stopScroll()
                it.onScrollStopped(false)
            }
            if (enableTapToDismissKeyBoard) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // A match refuses interception for this event only; the next event is tested again.
        if (forbiddenAreas.any { it.contains(e.rawX.toInt(), e.rawY.toInt()) }) {
            return false
        }
        return super.onInterceptTouchEvent(e)
    }
}
