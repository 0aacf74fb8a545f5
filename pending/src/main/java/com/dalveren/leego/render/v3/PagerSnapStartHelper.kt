package com.dalveren.leego.render.v3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages a list item by item, with the item's start at the list's start. The listener can skip
 * snapping (while the page scrolls the list itself), and hears where a fling snaps to and where
 * the list comes to rest.
 */
class PagerSnapStartHelper : PagerSnapHelper() {

    interface SnapListener {
        fun ignoreSnapScroll(): Boolean
        fun onSnap(snapPosition: Int)
        fun onScrollStop(snapPosition: Int)
    }

    private var snapListener: SnapListener? = null

    private var recyclerView: RecyclerView? = null

    private val stopListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            val layoutManager = recyclerView.layoutManager ?: return
            val view = findSnapView(layoutManager) ?: return
            snapListener?.onScrollStop(layoutManager.getPosition(view))
        }
    }

    fun setSnapListener(listener: SnapListener?) {
        snapListener = listener
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView?.removeOnScrollListener(stopListener)
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(stopListener)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (snapListener?.ignoreSnapScroll() == true) {
            return null
        }
        val linear = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val first = linear.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) {
            return null
        }
        val firstView = linear.findViewByPosition(first) ?: return null
        val helper = orientationHelper(linear)
        // The item whose larger part is showing is the one to rest on.
        if (helper.getDecoratedEnd(firstView) - helper.startAfterPadding >= helper.getDecoratedMeasurement(firstView) / 2 ||
            first == linear.itemCount - 1
        ) {
            return firstView
        }
        return linear.findViewByPosition(first + 1) ?: firstView
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        val linear = layoutManager as? LinearLayoutManager ?: return super.calculateDistanceToFinalSnap(layoutManager, targetView) ?: out
        val distance = orientationHelper(linear).let { it.getDecoratedStart(targetView) - it.startAfterPadding }
        if (linear.canScrollHorizontally()) out[0] = distance else out[1] = distance
        return out
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (snapListener?.ignoreSnapScroll() == true) {
            return RecyclerView.NO_POSITION
        }
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (position != RecyclerView.NO_POSITION) {
            snapListener?.onSnap(position)
        }
        return position
    }

    private fun orientationHelper(layoutManager: LinearLayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            OrientationHelper.createVerticalHelper(layoutManager)
        }
}
