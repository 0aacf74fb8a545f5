package com.dalveren.app.opa.utils

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z

/**
 * Tells [onStart] the adapter position of each item of the list that has shown at least
 * [visibleRatio] of its height for [duration] ms, once until it leaves the list, and [onEnd] when
 * an item that was counted leaves.
 */
class ImpressionTracker(
    @JvmField val recyclerView: RecyclerView,
    private val visibleRatio: Double,
    private val duration: Long,
    private val onStart: (Int) -> Unit,
    private val onEnd: (Int) -> Unit
) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The items waiting for their duration, by position. */
    @JvmField
    val pendingTasks = HashMap<Int, Runnable>()

    @JvmField
    val impressedItems = HashSet<Int>()

    @JvmField
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            checkVisibleItems()
        }
    }

    @JvmField
    val attachStateListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.post { check(view) }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = recyclerView.getChildAdapterPosition(view)
            pendingTasks.remove(position)?.let { handler.removeCallbacks(it) }
            if (impressedItems.remove(position)) onEnd(position)
        }
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener)
    }

    fun checkVisibleItems() {
        for (i in 0 until recyclerView.childCount) {
            check(recyclerView.getChildAt(i))
        }
    }

    private fun check(view: View) {
        val position = recyclerView.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position in impressedItems) return
        if (!isVisibleEnough(view)) {
            pendingTasks.remove(position)?.let { handler.removeCallbacks(it) }
            return
        }
        if (position in pendingTasks) return
        val task = Runnable {
            pendingTasks.remove(position)
            if (isVisibleEnough(view) && recyclerView.getChildAdapterPosition(view) == position) {
                impressedItems.add(position)
                onStart(position)
            }
        }
        pendingTasks[position] = task
        handler.postDelayed(task, duration)
    }

    private fun isVisibleEnough(view: View): Boolean {
        val rect = Rect()
        if (view.height == 0 || !view.getLocalVisibleRect(rect)) return false
        return rect.height() >= view.height * visibleRatio
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
