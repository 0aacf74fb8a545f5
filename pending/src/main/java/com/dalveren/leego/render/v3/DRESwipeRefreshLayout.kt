package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import kotlin.math.abs

/**
 * The pull-to-refresh of a DRE list. A gesture that goes sideways first (a drawer or a slider of
 * the page) is left to the views under it.
 */
class DRESwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    /**
     * The context of the page whose drawers and sliders lie in this layout.
     */
    var drawerVafContext: VafContext? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    private var sideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                sideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                if (!sideways && dx > touchSlop && dx > dy) {
                    sideways = true
                }
            }
        }
        return if (sideways) false else super.onInterceptTouchEvent(ev)
    }
}
