/*
 * Builds a Mix Tab player ahead of time from a live-data payload and configures it with the first
 * video's settings. It keeps the player in mmsPlayerViewWrapper until a caller takes it, or until
 * a 10-second main-looper timer stops and destroys it. startCreateFirstPlayerTask is the entry
 * point. canCreatePlayer works as a one-way latch: warming a view or calling
 * getPreCreateMMsPlayerWrapper clears it, and every entry point then returns early.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.video

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.annotation.Keep

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import com.dalveren.sz.bizcommon.AppContextHolder as AppContextProvider
import com.dalveren.sz.bizcommon.logger.Logger
import com.dalveren.sz.bizcommon.mixtab.livedata.LiveDataDto
import com.dalveren.sz.bizcommon.tracker.Tracker
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerCache
import com.dalveren.sz.mmsplayer.player.rn.WarmUpPlayerView
import com.dalveren.sz.mmsplayer.player.rn.WarmUpPrepareListener
import com.dalveren.sz.mmsplayer.player.rn.WarmUpPrepareTask
import com.dalveren.sz.mmsplayer.player.rn.util.RnTaskQueue
import com.dalveren.sz.mmsplayer.player.rn.util.RnTaskScheduler
import com.dalveren.sz.mmsplayer.util.TimeUtils
import com.dalveren.sz.mmsplayercommon.util.MmsPlayerLogUtil
import com.dalveren.video_player.mmcplayer.MmcPlayerConfig
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.MixTabVideoDataSource

/**
 * Pre-creates the first Mix Tab video player so it can be taken over later:
 * a WarmUpPlayerView when created off the main thread, an MmsPlayerView on the main thread.
 */
@Keep
object DefaultVideoTabPlayer {

    private val TAG = "DefaultVideoTabPlayer"

    /**
     * Starts true and is only ever set to false, in warmUpVideoView and
     * getPreCreateMMsPlayerWrapper.
     */
    @Volatile
    private var canCreatePlayer: Boolean = true

    /**
     * Holds the pre-created view until getPreCreateMMsPlayerWrapper hands it out or tryStopPlayer
     * destroys it; null means nothing is held.
     */
    @Volatile
    private var mmsPlayerViewWrapper: MmsPlayerView? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Copies the Videos fields onto the view, then prepares it: synchronously on the main thread,
     * or through a task queue when it is a WarmUpPlayerView on another thread. Because the latch
     * is cleared first, a second call returns at the check above even if this one throws later.
     */
    private fun warmUpVideoView(viewWrapperView: MmsPlayerView, videos: Videos) {
        Logger.info(TAG, "warmUpVideoView $canCreatePlayer")
        if (!canCreatePlayer) {
            return
        }

        canCreatePlayer = false
        viewWrapperView.setSceneId(12401)
        viewWrapperView.setPageName("Mix Tab")
        if (videos.isMmsSource) {
            viewWrapperView.setMmsData(videos.videoParam.mmsModel)
        } else if (videos.isUrlSource) {
            viewWrapperView.setSource(videos.videoParam.url)
        }
        // A format of 0 counts as unset and falls back to 4.
        if (videos.format != 0) {
            viewWrapperView.setFormat(videos.format)
        } else {
            viewWrapperView.setFormat(4)
        }
        viewWrapperView.setMmsTag(videos.mmsTag)
        viewWrapperView.setUpdateTime(videos.updateTime)
        // An empty or null top-level vid falls back to the vid inside the MMS model, which may
        // itself be null.
        if (!TextUtils.isEmpty(videos.vid)) {
            viewWrapperView.setVid(videos.vid)
        } else {
            viewWrapperView.setVid(videos.videoParam.mmsModel?.vid)
        }
        viewWrapperView.setAudioFadeInMode(true)
        viewWrapperView.setIsRepeat(true)
        viewWrapperView.setAutoPlay(false)
        viewWrapperView.setPlayerViewSurfaceType("surface_view")
        viewWrapperView.addBusinessAbTest("spv_first_video:1")
        Tracker.instance.markTimeWithUrl("first_player_prepare_time", videos.videoUrl)
        // Off the main thread, only a WarmUpPlayerView gets prepared; a plain MmsPlayerView
        // reaching this point stays configured but unprepared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.info(TAG, "sync prepare video.")
            viewWrapperView.onAfterUpdateTransaction()
        } else if (viewWrapperView is WarmUpPlayerView) {
            Logger.info(TAG, "async prepare video with WarmUpPlayerView")
            // prepare the warm-up player off the main thread, unless a perf hook handles it
            val playerCache = RnPlayerCache.instance
            val cachePerfEntry: IAFz3z? = RnPlayerCache.perfEntry
            // The first element of the returned array decides: true skips the local preparation
            // below, while false or a missing entry runs it.
            if (cachePerfEntry == null || !(ShPerfB.perf(
                    arrayOf<Any>(viewWrapperView), playerCache, cachePerfEntry, false, 10,
                    arrayOf<Class<*>>(WarmUpPlayerView::class.java), Void.TYPE
                )[0] as Boolean)
            ) {
                MmcPlayerConfig.ensureInitialized()
                // Holding the view's monitor keeps these event-time and queue updates from
                // interleaving with other blocks synchronized on the same view.
                synchronized(viewWrapperView) {
                    val viewPerfEntry: IAFz3z? = WarmUpPlayerView.perfEntry
                    if (viewPerfEntry == null || !(ShPerfB.perf(
                            arrayOf<Any>(), viewWrapperView, viewPerfEntry, false, 16,
                            arrayOf<Class<*>>(), Void.TYPE
                        )[0] as Boolean)
                    ) {
                        // An existing biz_prepare timestamp is kept, so an earlier mark wins.
                        if (viewWrapperView.playerBuilder.eventTimes["biz_prepare"] == null) {
                            viewWrapperView.playerBuilder.eventTimes["biz_prepare"] = TimeUtils.now()
                        }
                        viewWrapperView.playerBuilder.eventTimes["is_async_prepare"] = 1L
                        MmsPlayerLogUtil.info("WarmUpPlayerView", "onAfterUpdateTransactionSync, start")
                        // The listener is enqueued and the prepare task posted only the first time
                        // a queue is attached to this view.
                        if (viewWrapperView.taskQueue == null) {
                            viewWrapperView.taskQueue = RnTaskQueue()
                            val taskQueue = viewWrapperView.taskQueue
                            val token = RnTaskQueue.Token()
                            taskQueue.enqueue(WarmUpPrepareListener(viewWrapperView, token), token)
                            RnTaskScheduler.post(WarmUpPrepareTask(viewWrapperView))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early if the latch is closed or a view is already held; otherwise it picks the view
     * type by thread and configures the view from the payload.
     */
    private fun tryCreateFastPlayer(liveDataDTO: LiveDataDto) {
        Logger.info(TAG, "tryCreateFastPlayer $canCreatePlayer")
        if (!canCreatePlayer) {
            return
        }

        val context = AppContextProvider.getContext()

        if (mmsPlayerViewWrapper != null) {
            return
        }
        Tracker.instance.markTime("first_player_create_task_time")

        val isCurrentMainThread = (Looper.getMainLooper() == Looper.myLooper())

        val view: MmsPlayerView

        if (isCurrentMainThread) {
            Logger.info(TAG, "tryCreateFastPlayer create RnMmsPlayerViewWrapper")
            view = MmsPlayerView(context)
        } else {
            Logger.info(TAG, "tryCreateFastPlayer create WarmUpPlayerView")

            view =
                WarmUpPlayerView(context)
        }

        // warm up the view with the prefetched video data
        val mixTabVideoDataSource = MixTabVideoDataSource()
        this@DefaultVideoTabPlayer.warmUpVideoView(
            view,
            mixTabVideoDataSource.buildVideos(mixTabVideoDataSource.convertLiveData(liveDataDTO))
        )

        // Example: a view created at t=0 and taken at t=3 s leaves the t=10 s timer finding null
        // and doing nothing; a view that is never taken is stopped and destroyed at t=10 s.
        mmsPlayerViewWrapper = view
        // avoid leak, destroy if not used in 1_0000 ms
        mainHandler.postDelayed({ tryStopPlayer() }, 10_000)
    }

    /**
     * With nothing held, the ?. calls are skipped. If stop or destroy throws, the error is logged
     * and the field keeps its old value.
     */
    private fun tryStopPlayer() {
        try {
            Logger.info(TAG, "tryStopPlayer")
            mmsPlayerViewWrapper?.stop()
            mmsPlayerViewWrapper?.destroy()
            mmsPlayerViewWrapper = null
        } catch (ex: Throwable) {
            Logger.error(ex, "tryStopPlayer!!!")
        }
    }

    /**
     * isFastTabCardShow is only logged. Creation runs only when MmcPlayerConfig.fastPlayerEnabled
     * is set and the caller is off the main thread; any Throwable is logged and followed by
     * tryStopPlayer.
     */
    fun startCreateFirstPlayerTask(liveDataDTO: LiveDataDto, isFastTabCardShow: Boolean) {
        Logger.info(TAG, "startCreateFirstPlayerTask $isFastTabCardShow")
        if (!canCreatePlayer) {
            return
        }
        var createSuccess = true
        try {
            if (MmcPlayerConfig.fastPlayerEnabled && Looper.getMainLooper() != Looper.myLooper()) {
                tryCreateFastPlayer(liveDataDTO)
            }
        } catch (ex: Throwable) {
            Logger.error(ex, "DefaultVideoTabPlayerFactory create error")
            createSuccess = false
        }
        if (!createSuccess) {
            tryStopPlayer()
        }
    }

    /**
     * Clearing the field keeps the pending timer from destroying the returned view, and closing
     * the latch blocks later creation. Returns null if nothing was built yet or the timer already
     * destroyed it.
     */
    fun getPreCreateMMsPlayerWrapper(): MmsPlayerView? {
        Logger.info(TAG, "getPreCreateMMsPlayerWrapper $canCreatePlayer")
        canCreatePlayer = false
        val ret = mmsPlayerViewWrapper
        mmsPlayerViewWrapper = null
        return ret
    }
}
