/*
 * Extends HorizontalScrollView to report fling state and to pass touches and scroll changes on to
 * listeners. At construction it reflects on the parent's private scroller so isFlingFinished() can
 * query it directly. fling() marks a fling as started, and isFlingUp() reports once when that
 * fling ends. Every touch goes first to the dispatch listener. After moveByUser() is called, each
 * move of the current gesture also goes to moveChanged() until the gesture ends with an up or
 * cancel.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import java.lang.reflect.Method

class SSZHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var overScroller: Any? = null
    private var isFinishedMethod: Method? = null
    private var isFlingStarted = false

    private var dispatchTouchListener: OnDispatchTouchListener? = null
    private var scrollListener: OnScrollListener? = null

    private var movedByUser = false

    init {
        initReflect()
    }

    // Grabs the private scroller of HorizontalScrollView so the fling state can be queried.
    @SuppressLint("DiscouragedPrivateApi")
    private fun initReflect() {
        // Any failure here leaves overScroller or isFinishedMethod null, and isFlingFinished()
        // then reports true, because casting the null result throws and the exception is caught.
        try {
            val mScroller = HorizontalScrollView::class.java.getDeclaredField("mScroller").apply {
                isAccessible = true
            }

            overScroller = mScroller.get(this)
            isFinishedMethod = mScroller.type.getMethod("isFinished").apply {
                isAccessible = true
            }
        } catch (e: Exception) {
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dispatchTouchListener?.onDispatchTouch(ev)
        if (ev != null && movedByUser) {
            if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
                scrollListener?.moveChanged(!isFlingFinished(), !canScrollHorizontally(1), ev)
            } else if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                // Clearing the flag on up or cancel means moveByUser() must be called again for
                // each new gesture.
                movedByUser = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun fling(velocityX: Int) {
        super.fling(velocityX)
        // Set after super.fling(), it stays true until isFlingUp() finds the scroller finished.
        isFlingStarted = true
    }

    fun isFlingFinished() = try {
        isFinishedMethod?.invoke(overScroller) as Boolean
    } catch (e: Exception) {
        true
    }

    /**
     * Returns true only once per fling: the first call after the scroller finishes clears
     * isFlingStarted, so later calls return false until fling() runs again.
     */
    fun isFlingUp(): Boolean {
        if (isFlingStarted && isFlingFinished()) {
            isFlingStarted = false

            return true
        }

        return false
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        scrollListener?.onScrollChange(l, t, oldl, oldt)
    }

    fun setDispatchTouchListener(listener: OnDispatchTouchListener) {
        dispatchTouchListener = listener
    }

    fun setScrollListener(listener: OnScrollListener) {
        scrollListener = listener
    }

    /** The timeline is being moved by the user: the moves of this touch go to the scroll listener. */
    fun moveByUser() {
        movedByUser = true
    }

    interface OnDispatchTouchListener {

        fun onDispatchTouch(event: MotionEvent?)
    }

    interface OnScrollListener {

        fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)

        /** A move of a touch the user moves the timeline with; [scroll2end] when it can go no further right. */
        fun moveChanged(isFling: Boolean, scroll2end: Boolean, motionEvent: MotionEvent) {}
    }
}
