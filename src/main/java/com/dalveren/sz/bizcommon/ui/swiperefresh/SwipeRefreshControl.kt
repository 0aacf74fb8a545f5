package com.dalveren.sz.bizcommon.ui.swiperefresh

import android.content.Context
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.max

/**
 * A pull-to-refresh layout that tells its [SwipeListener] how far the user pulls it down (in
 * pixels, at the layout's drag rate; 0 when it springs back) and when refreshing starts or stops.
 */
open class SwipeRefreshControl(context: Context) : SwipeRefreshLayout(context) {

    interface SwipeListener {
        fun onSwipe(pixels: Float, fromUser: Boolean)

        fun onRefreshing(active: Boolean)
    }

    private var swipeListener: SwipeListener? = null
    private var downY = 0f
    private var pulled = 0f

    init {
        setOnRefreshListener { swipeListener?.onRefreshing(true) }
    }

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    override fun setRefreshing(refreshing: Boolean) {
        val changed = refreshing != isRefreshing
        super.setRefreshing(refreshing)
        if (changed) {
            swipeListener?.onRefreshing(refreshing)
            if (!refreshing) swipe(0f, false)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (isEnabled && !isRefreshing) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> swipe(max(0f, ev.y - downY) * DRAG_RATE, true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipe(0f, false)
            }
        }
        return handled
    }

    private fun swipe(pixels: Float, fromUser: Boolean) {
        if (pixels == pulled) return
        pulled = pixels
        swipeListener?.onSwipe(pixels, fromUser)
    }

    companion object {
        /** How far the content follows the finger, as the support layout moves its spinner. */
        const val DRAG_RATE = 0.5f
    }
}
