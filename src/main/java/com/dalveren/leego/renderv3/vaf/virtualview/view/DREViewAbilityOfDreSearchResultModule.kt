/*
 * Tracks how much of each registered flex layout is visible inside a RecyclerView that implements
 * IGetExposureRect. It calls onVideoEligible once a layout stays at or above its start percentage
 * for its minimum view time, and onVideoIneligible when an eligible layout falls below its end
 * percentage. Views enter through collectViewAbility, which also binds the first qualifying
 * RecyclerView and attaches this object as its scroll listener. Scroll events, a startup delay and
 * self-scheduled rechecks all run refreshPlaying on the main-thread handler, which keeps one
 * ExposureInfo per view in exposureInfoList. release detaches the listener, clears pending
 * callbacks and removes the pageDestroy listener.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewParent

import androidx.core.os.TraceCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.parser.deserializer.a
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl

class DREViewAbilityOfDreSearchResultModule(
    val pageId: Long,
    val context: VafContext
) : RecyclerView.OnScrollListener() {

    companion object {
        const val PLAY_PERCENT = 75
        const val STOP_PERCENT = 75
        /**
         * Upper bound, in milliseconds, on the delay before the next self-scheduled recheck in
         * refreshPlayingBody.
         */
        const val EXPOSURE_TIME = 500
        const val TAG = "PlayingSearchResult"
    }

    // 所有注册的可见性能力dre
    var allViewList: MutableList<DREFlexLayoutImpl> = ArrayList()
    /**
     * Records are created lazily on a view's first refresh and are matched to views by equality in
     * getExposureInfo.
     */
    var exposureInfoList: MutableList<ExposureInfo> = ArrayList()
    /**
     * Bound once by collectViewAbility from the first view that has a qualifying ancestor; while
     * it is null, no view gets registered.
     */
    var parentRecyclerView: RecyclerView? = null

    /**
     * A single shared instance, so refreshPlayingWhenScroll can cancel the pending check before
     * posting a new one.
     */
    private val checkViewAbilityRunnable = Runnable { refreshPlaying() }
    /**
     * Uses the main looper so view geometry is read on the UI thread; release clears every message
     * queued here.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    // 是否执行第一次可视刷新
    var refreshPlayingExecuted = false

    /**
     * Kept so unRegisterEventManager can remove the same listener instance it added.
     */
    var pageDestroyVVICallback: IVVCallback? = null

    init {
        registerListeners()
    }

    private fun registerListeners() {
        context.getService(VVNotifyCenter::class.java)?.let { vvNotifyCenter ->
            val pageDestroyVVICallback = object : IVVCallback {
                override fun call(vararg params: Any?): Any? {
                    try {
                        // The first argument is taken as the page id and only Number values are
                        // acted on; an empty params array throws, and the catch below reports it.
                        val pageId = params[0]
                        if (pageId is Number) {
                            // Drops the controller for the page id carried by the event, which
                            // need not equal this module's pageId.
                            DRESearchResultPlayingControllerConfig.removePlayingController(pageId.toLong())
                        }
                    } catch (t: Throwable) {
                        DRERenderSDK.exceptionCallback?.let {
                            a.g("DREViewAbilityOfDreSearchResultModule#pageDestroyVVICallback V3", t, it)
                        }
                    }
                    return null
                }
            }
            this.pageDestroyVVICallback = pageDestroyVVICallback
            vvNotifyCenter.addEventListener("pageDestroy", pageDestroyVVICallback)
        }
    }

    private fun unRegisterEventManager() {
        context.getService(VVNotifyCenter::class.java)?.let { vvNotifyCenter ->
            pageDestroyVVICallback?.let {
                vvNotifyCenter.removeEventListener("pageDestroy", it)
            }
        }
    }

    /**
     * Percentage of the layout's full area that is on screen, with only the top edge clipped to
     * the exposure rect. Example: a 100x200 layout (area 20000) with a 100x150 clipped rect gives
     * 15000/20000*100 = 75.
     */
    private fun visiblePercentInRect(layoutImpl: DREFlexLayoutImpl, exposureRect: Rect?): Int {
        if (exposureRect == null) {
            return 0
        }
        val layoutVisibleRect = Rect()
        if (!layoutImpl.getGlobalVisibleRect(layoutVisibleRect)) {
            return 0
        }
        if (exposureRect.top > layoutVisibleRect.top) {
            layoutVisibleRect.top = exposureRect.top
        }
        val layoutArea = layoutImpl.height * layoutImpl.width
        if (layoutArea <= 0) {
            return 0
        }
        return (layoutVisibleRect.height() * layoutVisibleRect.width() * 1.0f / layoutArea * 100).toInt()
    }

    /**
     * Used by refreshPlayingBody. It clips the layout's on-screen top to the RecyclerView's
     * visible top, then to the bottom of the occluding rect when that rect's z (the pair's second
     * value) is above the layout's z.
     */
    private fun visiblePercentInRect(layoutImpl: DREFlexLayoutImpl, exposureTranRect: Pair<Rect, Float>?): Int {
        val exposureRect: Rect? = exposureTranRect?.first
        // When the pair is null, exposureRect is also null, so the occlusion step below is
        // skipped.
        val exposureZIndex: Float = exposureTranRect?.second ?: Float.MIN_VALUE
        val visiblePercent: Int
        val layoutVisibleRect = Rect()
        val visibleRectResult = layoutImpl.getGlobalVisibleRect(layoutVisibleRect)
        if (visibleRectResult) {
            val visibleRect = Rect()
            // When parentRecyclerView is null, visibleRect stays all zero.
            parentRecyclerView?.getGlobalVisibleRect(visibleRect)
            if (visibleRect.top > layoutVisibleRect.top) {
                layoutVisibleRect.top = visibleRect.top
            }
            // 被层级更高的遮挡区域覆盖的部分不计入可见区域
            if (exposureRect != null && exposureRect.bottom > layoutVisibleRect.top && exposureZIndex > layoutImpl.z.toFloat()) {
                // Example: a 200px-tall layout whose top is at 300, under an occluder ending at
                // 350, keeps 150px of height, so with an unchanged width the result is 75. If the
                // occluder reaches past the layout's bottom, height() and the percentage turn
                // negative.
                layoutVisibleRect.top = exposureRect.bottom
            }
            // A zero-sized layout yields 0 instead of dividing by zero.
            visiblePercent = if (layoutImpl.height * layoutImpl.width <= 0) {
                0
            } else {
                (layoutVisibleRect.height() * layoutVisibleRect.width() * 1.0f / (layoutImpl.height * layoutImpl.width) * 100).toInt()
            }

        } else {
            visiblePercent = 0
        }
        return visiblePercent
    }

    /**
     * Returns the occluding rect and its z from the bound RecyclerView, or null when it is absent
     * or does not implement IGetExposureRect. The trace section is closed in finally even though
     * the method returns early.
     */
    private fun getOutUnExposureRect(): Pair<Rect, Float>? {
        TraceCompat.beginSection("DRE-getOuterUnExposureRect")
        try {
            return parentRecyclerView.let {
                if (it is IGetExposureRect) {
                    it.getUnExposureRect()
                } else {
                    null
                }
            }
        } finally {
            TraceCompat.endSection()
        }
    }

    private fun getOuterExposureRect(): Rect? {
        TraceCompat.beginSection("DRE-getOuterExposureRect")
        return parentRecyclerView.let {
            if (it is IGetExposureRect) {
                it.getExposureRect()
            } else {
                null
            }
        }
    }

    /**
     * Walks up the ancestors and returns the nearest one that is both a RecyclerView and an
     * IGetExposureRect, skipping plain RecyclerViews.
     */
    private fun getSupportExposureRecyclerView(layoutImpl: DREFlexLayoutImpl): RecyclerView? {
        var iterator: ViewParent? = layoutImpl.parent
        while (iterator != null) {
            if (iterator is IGetExposureRect && iterator is RecyclerView) {
                return iterator
            }
            iterator = iterator.parent
        }
        return null
    }

    /**
     * Linear search that returns the first record whose view equals impl.
     */
    private fun getExposureInfo(impl: DREFlexLayoutImpl): ExposureInfo? {
        var exposureInfo: ExposureInfo? = null
        for (info in exposureInfoList) {
            if (info.nVideoImpl != null && info.nVideoImpl == impl) {
                exposureInfo = info
                break
            }
        }
        return exposureInfo
    }

    /**
     * Exceptions are passed to the context callback, so a failing posted refresh does not
     * propagate into the main looper.
     */
    private fun refreshPlaying() {
        TraceCompat.beginSection("DRE-findOutVideos")
        try {
            refreshPlayingBody()
        } catch (t: Exception) {
            context.exceptionCallback.onException(t)
        } finally {
            TraceCompat.endSection()
        }
    }

    private fun refreshPlayingBody() {
        val curTime = System.currentTimeMillis()
        val candidateVideo = ArrayList<DREFlexLayoutImpl>()
        // Only views whose viewAbilityMode is enabled with visibility checking on take part;
        // records of other views are left untouched.
        allViewList.forEach {
            if (it.viewAbilityMode.enable && it.viewAbilityMode.isEnableVisible()) {
                candidateVideo.add(it)
            }
        }
        if (candidateVideo.isEmpty()) {
            return
        }
        // With no occluding rect, the whole pass is skipped, including the recheck scheduling and
        // setting refreshPlayingExecuted.
        val exposureRect = getOutUnExposureRect() ?: return


        // index is the position within the candidate list, not the adapter position.
        candidateVideo.forEachIndexed { index, nowVideo ->
            val visiblePercent = visiblePercentInRect(nowVideo, exposureRect)
            var playVideoInfo = getExposureInfo(nowVideo)
            if (playVideoInfo == null) {
                playVideoInfo = ExposureInfo()
                playVideoInfo.indexOfPosition = index
                playVideoInfo.nVideoImpl = nowVideo
                playVideoInfo.eligible = false
                // A new record starts its timer immediately if the view is already at or above the
                // start percentage. A null start percentage throws here and is reported by
                // refreshPlaying.
                if (visiblePercent >= nowVideo.viewAbilityMode.getStartVisiblePercentValue()!!) {
                    if (!playVideoInfo.eligible) {
                        playVideoInfo.visible70OfStartMs = curTime
                    }
                }
                playVideoInfo.visiblePercentage = visiblePercent
                exposureInfoList.add(playVideoInfo)
            }

            playVideoInfo.indexOfPosition = index

            // Hysteresis: the start percentage drives timing, and the end percentage is needed to
            // drop eligibility. Between the two, the state stays as it is.
            if (visiblePercent >= nowVideo.viewAbilityMode.getStartVisiblePercentValue()!!) {
                if (!playVideoInfo.eligible) {
                    // Example: the timer starts at t=1000 with minimumViewTime 500. A refresh at
                    // 1400 changes nothing, and a refresh at 1500 marks the view eligible.
                    if (playVideoInfo.visible70OfStartMs <= 0) {
                        playVideoInfo.visible70OfStartMs = curTime
                    } else {
                        if (playVideoInfo.visible70OfStartMs > 0) {
                            if (curTime - playVideoInfo.visible70OfStartMs >= nowVideo.viewAbilityMode.minimumViewTime) {
                                playVideoInfo.eligible = true
                                playVideoInfo.nVideoImpl?.onVideoEligible()
                            }
                        }
                    }
                }
            } else if (visiblePercent < nowVideo.viewAbilityMode.getEndVisiblePercentValue()!!) {
                // Only eligible views are reset; a view that drops below while still timing keeps
                // its start time.
                if (playVideoInfo.eligible) {
                    playVideoInfo.eligible = false
                    playVideoInfo.visible70OfStartMs = 0
                    playVideoInfo.nVideoImpl?.onVideoIneligible()
                }
            }

            playVideoInfo.visiblePercentage = visiblePercent
        }

        // 找出距离满足曝光时长最近的剩余时间，稍后再次检查
        var minTime = EXPOSURE_TIME
        // The second pass finds the shortest wait until a timing view could qualify, using the
        // view's own visiblePercentThreshold and minimumViewTime. Example: exposure time 800 and
        // started 600ms ago gives 200, which is below 500, so minTime becomes 200.
        var isShouldRefreshVideoVisibilityLater = false
        exposureInfoList.forEach {
            if (it.nVideoImpl == null) {
                return@forEach
            }
            val minVisiblePercent = it.nVideoImpl!!.visiblePercentThreshold
            if (minVisiblePercent == 0) {
                return@forEach
            }
            val exposureTime = it.nVideoImpl!!.minimumViewTime
            if (it.eligible) {
                return@forEach
            }
            val curVisiblePercent = it.visiblePercentage
            if (curVisiblePercent >= minVisiblePercent && !it.eligible) {
                isShouldRefreshVideoVisibilityLater = true
                val delta = curTime - it.visible70OfStartMs
                // If delta already reaches exposureTime, minTime keeps its current value, so a
                // recheck is still scheduled.
                if (delta < exposureTime) {
                    val timeRemainingToExposure = (exposureTime - delta)
                    if (timeRemainingToExposure < minTime) {
                        minTime = timeRemainingToExposure.toInt()
                    }
                }
            }
        }

        if (isShouldRefreshVideoVisibilityLater && minTime > 0) {
            // Posts a fresh lambda rather than checkViewAbilityRunnable, so the scroll debounce
            // does not cancel it.
            handler?.postDelayed({ refreshPlaying() }, minTime.toLong())
        }

        // Marks that a full refresh has run, which stops the startup refreshes queued by
        // collectViewAbility.
        refreshPlayingExecuted = true
    }

    /**
     * 收集可见能力
     */
    fun collectViewAbility(view: DREFlexLayoutImpl) {
        try {
            // 赋值父布局
            if (parentRecyclerView == null) {
                // Binding happens once; later views under another RecyclerView still join
                // allViewList and are measured against this one.
                parentRecyclerView = getSupportExposureRecyclerView(view)
                parentRecyclerView?.addOnScrollListener(this@DREViewAbilityOfDreSearchResultModule)
            }
            // A view without a qualifying ancestor is not tracked.
            if (parentRecyclerView == null) return
            if (!allViewList.contains(view)) {
                allViewList.add(view)
                if (!refreshPlayingExecuted) {
                    val size = allViewList.size
                    // Startup batching: each new view queues a refresh 500ms later, but only when
                    // the RecyclerView is attached. The refresh runs only if no view was added
                    // since. Example: if three views arrive within 500ms, only the third callback
                    // sees an unchanged size and refreshes.
                    if (parentRecyclerView?.handler != null) handler?.postDelayed({
                        if (refreshPlayingExecuted) {
                            return@postDelayed
                        }
                        if (size == allViewList.size) refreshPlaying()
                    }, 500)
                }
            }
        } catch (t: Exception) {
            context.exceptionCallback.onException(t)
        }
    }

    /**
     * 用于单个 view 获取父布局的方法
     */
    fun getParent(view: DREFlexLayoutImpl): RecyclerView? {
        try {
            // Walks up the ancestors; any exception is reported and the method returns null.
            var iterator: ViewParent? = view.parent
            while (iterator != null) {
                if (iterator is RecyclerView) {
                    // This returns the nearest RecyclerView, even one that does not implement
                    // IGetExposureRect.
                    return iterator
                }
                iterator = iterator.parent
            }
        } catch (t: Exception) {
            context.exceptionCallback.onException(t)
        }
        return null
    }

    /**
     * 滚动时刷新可见性，dy 为 0 时延迟 1 秒检查
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        TraceCompat.beginSection("DRE-onScrolled")
        // A zero dy queues a one-second refresh on its own lambda, which the 100ms debounce does
        // not cancel.
        if (dy == 0) {
            handler?.postDelayed({ refreshPlaying() }, 1000)
        } else {
            refreshPlayingWhenScroll()
        }
        TraceCompat.endSection()
    }

    /**
     * 滚动时延迟 checkViewAbility
     */
    fun refreshPlayingWhenScroll() {
        // Debounce: each scroll event pushes the check 100ms later, so a refresh runs only after
        // scrolling pauses.
        handler?.removeCallbacks(checkViewAbilityRunnable)
        handler?.postDelayed(checkViewAbilityRunnable, 100)
    }

    /**
     * 释放
     */
    fun release() {
        try {
            parentRecyclerView?.removeOnScrollListener(this@DREViewAbilityOfDreSearchResultModule)
            // A null token removes every pending callback, including startup refreshes and
            // rechecks.
            handler?.removeCallbacksAndMessages(null)
            unRegisterEventManager()
        } catch (t: Exception) {
            context.exceptionCallback.onException(t)
        }
    }

    fun removeViewAbility(dreFlexLayoutImpl: DREFlexLayoutImpl) {
        try {
            allViewList.remove(dreFlexLayoutImpl)
            var playVideoInfo: ExposureInfo? = null
            // Unlike getExposureInfo, this loop keeps the last matching record.
            for (info in exposureInfoList) {
                if (dreFlexLayoutImpl == info.nVideoImpl) {
                    playVideoInfo = info
                }
            }
            playVideoInfo?.let {
                exposureInfoList.remove(it)
                // onVideoIneligible is sent only for a view that was eligible and whose mode is
                // still enabled.
                if (it.eligible && it.nVideoImpl?.viewAbilityMode?.enable == true) {
                    it.nVideoImpl?.onVideoIneligible()
                }
            }
        } catch (t: Exception) {
            context.exceptionCallback.onException(t)
        }

    }
}
