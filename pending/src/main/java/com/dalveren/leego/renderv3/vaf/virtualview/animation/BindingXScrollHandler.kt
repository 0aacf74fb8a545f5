/*
 * Turns a RecyclerView's scroll callbacks into BindingX scroll events that carry content offsets,
 * raw deltas and the distance moved since the last change of direction. onCreate finds the view by
 * sourceRef through the platform manager's view finder, builds the listener, and adds it on the UI
 * thread with a bounded wait. onDisable looks the view up again and removes that same listener
 * instance. onDestroy clears the reference. The methods that do work send any throwable to
 * DRERenderSDK.exceptionCallback instead of throwing, and return false where a Boolean is
 * expected.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.bindingx.core.PlatformManager
import com.dalveren.leego.bindingx.core.internal.AbstractScrollEventHandler
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * bindingx 的 RecyclerView 滚动事件处理
 */
class BindingXScrollHandler(context: Context?, manager: PlatformManager?, vararg extension: Any?) : AbstractScrollEventHandler(context, manager, *extension) {
    /**
     * Set by onCreate and cleared by onDestroy; onDisable needs this exact instance to detach it
     * from the RecyclerView.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * 将 addOnScrollListener 放到 UI 线程执行，并最多等待100ms获取结果
     * 如果未在超时时间内添加成功，则返回 false
     */
    override fun onCreate(sourceRef: String, eventType: String): Boolean {
        try {
            val view = mPlatformManager?.viewFinder?.findViewBy(sourceRef)
            if (view !is RecyclerView) {
                return false
            }
            scrollListener = object : RecyclerView.OnScrollListener() {
                // mTx and mTy hold the content offset recorded at the last turn on each axis;
                // mLastDx and mLastDy hold the previous callback's deltas.
                private var mTx = 0
                private var mTy = 0
                private var mContentOffsetX = 0
                private var mContentOffsetY = 0
                private var mLastDx = 0
                private var mLastDy = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val contentOffsetX = recyclerView.computeHorizontalScrollOffset()
                        val contentOffsetY = recyclerView.computeVerticalScrollOffset()
                        // RecyclerView also calls onScrolled with dx and dy both 0 after a layout;
                        // such calls return here without touching any state or firing events.
                        if (dx == 0 && dy == 0) {
                            return
                        }
                        mContentOffsetX = contentOffsetX
                        mContentOffsetY = contentOffsetY
                        var scrolledChanged = false
                        // Direction is judged per axis, and only on an axis that moved. The first
                        // nonzero scroll on an axis always counts as a turn because its last delta
                        // starts at 0.
                        if (dy != 0 && !isSameDirection(dy, mLastDy)) {
                            // turn
                            mTy = mContentOffsetY
                            scrolledChanged = true
                        }
                        if (dx != 0 && !isSameDirection(dx, mLastDx)) {
                            mTx = mContentOffsetX
                            scrolledChanged = true
                        }
                        // Distances are measured from the offset at the last turn on each axis.
                        val mdx: Int = mContentOffsetX - mTx
                        val mdy: Int = mContentOffsetY - mTy
                        // The deltas are stored even when they are 0, so an axis that stood still
                        // in this callback counts as turning the next time it moves.
                        mLastDx = dx
                        mLastDy = dy
                        if (scrolledChanged) {
                            // The turn event is sent before the ordinary scroll event of the same
                            // callback, with identical values.
                            super@BindingXScrollHandler.fireEventByState(
                                "turn",
                                mContentOffsetX,
                                mContentOffsetY,
                                dx,
                                dy,
                                mdx,
                                mdy
                            )
                        }
                        super@BindingXScrollHandler.handleScrollEvent(
                            mContentOffsetX,
                            mContentOffsetY,
                            dx,
                            dy,
                            mdx,
                            mdy
                        )
                    } catch (e: Throwable) {
                        DRERenderSDK.exceptionCallback?.onException(
                            Exception("BindingXScrollHandler#onCreate", e)
                        )
                    }
                }

                // A zero on either side never counts as the same direction.
                private fun isSameDirection(dy: Int, lastDy: Int): Boolean {
                    return dy > 0 && lastDy > 0 || dy < 0 && lastDy < 0
                }
            }
            var success = false
            // The listener is added on the UI thread while this thread waits at most 100 ms. If
            // the UI thread has not started the add by then, the add is cancelled and false is
            // returned.
            scrollListener?.let {
                val latch = CountDownLatch(1)
                // 0 means not started, 1 means the UI thread has claimed the add, and 2 means the
                // caller cancelled it; compareAndSet lets only one side win.
                val state = AtomicInteger(0)
                ThreadUtils.runOnUiThread {
                    if (state.compareAndSet(0, 1)) {
                        try {
                            view.addOnScrollListener(it)
                            success = true
                        } catch (e: Throwable) {
                            DRERenderSDK.exceptionCallback?.onException(Exception("BindingXScrollHandler#targetView.addOnScrollListener", e))
                        } finally {
                            // Counting down in finally releases the waiting caller even when the
                            // add throws, in which case success stays false.
                            latch.countDown()
                        }
                    }
                }
                // If the timeout passes but the cancel fails, the UI thread already holds state 1,
                // so the caller waits without limit for it to finish, and success reflects the
                // real outcome.
                if (!latch.await(100, TimeUnit.MILLISECONDS) && !state.compareAndSet(0, 2)) {
                    latch.await()
                }
            }
            // False when the view is not a RecyclerView, when adding throws, or when the add was
            // cancelled.
            return success
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(
                Exception("BindingXScrollHandler#onScrolled", e)
            )
        }
        return false
    }

    /**
     * Nothing is needed here because the listener starts delivering events as soon as onCreate
     * attaches it.
     */
    override fun onStart(sourceRef: String, eventType: String) {}
    override fun onDestroy() {
        try {
            super.onDestroy()
            // Once this is null, a later onDisable can no longer detach the listener.
            scrollListener = null
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(Exception("BindingXScrollHandler#onDestroy", e))
        }
    }

    override fun onDisable(sourceRef: String, eventType: String): Boolean {
        try {
            super.onDisable(sourceRef, eventType)
            val view = mPlatformManager?.viewFinder?.findViewBy(sourceRef)
            if (view is RecyclerView) {
                scrollListener?.let {
                    view.removeOnScrollListener(it)
                }
                // True whenever the view is a RecyclerView, even when there was no listener to
                // remove.
                return true
            }
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(Exception("BindingXScrollHandler#onDisable", e))
        }
        return false
    }

    /**
     * Pause and resume leave the listener attached.
     */
    override fun onActivityPause() {
    }

    override fun onActivityResume() {
    }

}
