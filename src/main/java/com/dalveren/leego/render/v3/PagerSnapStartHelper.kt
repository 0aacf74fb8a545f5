/*
 * The snap math measures each child's decorated start against the layout's padded start.
 * findSnapView picks the child nearest that line, and calculateDistanceToFinalSnap returns how far
 * to scroll that child onto it. The scroll listener added in attachToRecyclerView reports the
 * nearest child's position when the list goes idle, and onSnap fires each time a snap distance is
 * computed. With no listener set, snaps still happen but nothing hears them.
 */
package com.dalveren.leego.render.v3

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a paging list so that an item's start lines up with the list's start; its listener may skip a snap and
 * hears where the list came to rest.
 */
class PagerSnapStartHelper : LinearSnapHelper() {

    interface SnapListener {
        fun ignoreSnapScroll(): Boolean

        fun onSnap(snapPosition: Int)

        fun onScrollStop(snapPosition: Int)
    }

    private var snapListener: SnapListener? = null
    private var recyclerView: RecyclerView? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With no layout manager or no children, the stop is not reported.
                val layoutManager = recyclerView.layoutManager ?: return
                val view = findSnapView(layoutManager) ?: return
                snapListener?.onScrollStop(layoutManager.getPosition(view))
            }
        }
    }

    fun setSnapListener(listener: SnapListener?) {
        snapListener = listener
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Removing the listener from the previous view first stops that view from reporting stops
        // after the helper moves to another list.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        if (snapListener?.ignoreSnapScroll() == true) {
            // A zero distance on both axes leaves the target where it is.
            return intArrayOf(0, 0)
        }
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            // For example, a target with decorated start 40 and padding 16 gives 24, and scrolling
            // by 24 puts it on the padded start.
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        if (layoutManager.canScrollVertically()) {
            val helper = OrientationHelper.createVerticalHelper(layoutManager)
            out[1] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        snapListener?.onSnap(layoutManager.getPosition(targetView))
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager.childCount == 0) return null
        val helper = if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            OrientationHelper.createVerticalHelper(layoutManager)
        }
        var closest: View? = null
        var distance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val d = Math.abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
            // Strict less-than keeps the earlier child on a tie; starts of -30 and 50 with zero
            // padding give distances 30 and 50, so the first child wins.
            if (d < distance) {
                distance = d
                closest = child
            }
        }
        return closest
    }
}
