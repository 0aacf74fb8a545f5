/*
 * Coordinates a page's highlight videos: video views are registered through collect, start hidden,
 * and are faded in and started or faded out and stopped by video id. Play, stop and page-destroy
 * requests arrive as notify-center events. Play and stop payloads are filtered to this pageId,
 * parsed for a videoId, debounced and posted to the main-thread handler. As the status listener of
 * each collected video, it turns player callbacks into emitted page events and tracks the id of
 * the last started video. release destroys the players and removes the notify-center listeners
 * that were registered during construction.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.os.TraceCompat
import com.alibaba.fastjson.parser.deserializer.a
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREStatusListener
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoInfo
import org.json.JSONObject

class DREHighLightVideoModule(pageId: Long, context: VafContext) : DREStatusListener {

    val pageId: Long
    val context: VafContext
    /**
     * Videos registered via collect, in registration order. playVideo and stopVideo scan it
     * linearly and act on every entry whose videoId matches, so several videos sharing an id are
     * all started or stopped together.
     */
    var allVideoList: MutableList<DREVideoImpl> = ArrayList()

    /**
     * 最近一次onStart 回调的VideoId
     */
    var onStartCallbackLastVideoId = ""

    /**
     * 最近一次onStart 回调的 时间戳
     */
    var onStartCallbackLastTime: Long = 0

    var playVideoVVICallback: IVVCallback? = null
    var stopVideoVVICallback: IVVCallback? = null
    var pageDestroyVVICallback: IVVCallback? = null
    /**
     * Main-looper handler. Notify-center requests and the start, error, timeout and complete
     * callbacks are re-posted through it, so the list and last-started state they touch are
     * changed on the main thread.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Listeners are attached at construction, so each instance stays subscribed to the notify
     * center until release is called.
     */
    init {
        this.pageId = pageId
        this.context = context
        registerListeners()
    }

    private fun registerListeners() {
        // Without a VVNotifyCenter service no listeners are created and the three callback fields
        // stay null, which is why unRegisterEventManager checks each one.
        val vvNotifyCenter = context.getService(VVNotifyCenter::class.java) ?: return
        pageDestroyVVICallback = object : IVVCallback {
            override fun call(vararg params: Any?): Any? {
                try {
                    // params[0] is a page id, and the controller for that page is removed
                    // whichever page it is, unlike play and stop, which only act on this module's
                    // pageId.
                    if (params[0] is Number) {
                        DRESearchResultPlayingControllerConfig.removeDREHighLightVideoModuleController((params[0] as Number).toLong())
                    }
                } catch (e: Throwable) {
                    a.g("DREViewAbilityOfDreSearchResultModule#pageDestroyVVICallback", e, DRERenderSDK.exceptionCallback)
                }
                return null
            }
        }
        vvNotifyCenter.addEventListener("pageDestroy", pageDestroyVVICallback)

        playVideoVVICallback = object : IVVCallback {
            // Debounce state for this callback: the last accepted video id and the time it was
            // accepted.
            var lastVideoIdTime = 0L
            var lastVideoId = ""
            override fun call(vararg params: Any?): Any? {
                try {
                    if (params[0] is Number && params[1] is String) {
                        if ((params[0] as Number).toLong() == pageId) {
                            val videoId = JSONObject(params[1] as String).optString("videoId")
                            // A different id always passes, and the same id passes only after more
                            // than 100 ms. Example: the same id arriving at 0, 50 and 160 ms is
                            // accepted at 0, dropped at 50 and accepted at 160, because the
                            // timestamp only moves on acceptance.
                            if (!TextUtils.equals(lastVideoId, videoId) || TextUtils.equals(
                                    lastVideoId,
                                    videoId
                                ) && System.currentTimeMillis() - lastVideoIdTime > 100L
                            ) {
                                lastVideoId = videoId

                                lastVideoIdTime = System.currentTimeMillis()
                                videoId?.let {
                                    // Posting defers playVideo to the main thread instead of
                                    // running it on the thread that sent the notification.
                                    handler?.post { playVideo(videoId) }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    a.g("DREViewAbilityOfDreSearchResultModule#playVideoVVICallback", e, DRERenderSDK.exceptionCallback)
                }

                return null
            }
        }
        vvNotifyCenter.addEventListener("playVideo", playVideoVVICallback)

        stopVideoVVICallback = object : IVVCallback {
            // This debounce state is separate from the play callback's, so a play and a stop for
            // the same id never suppress each other.
            var lastVideoIdTime = 0L
            var lastVideoId = ""
            override fun call(vararg params: Any?): Any? {
                try {
                    if (params[0] is Number && params[1] is String) {
                        if ((params[0] as Number).toLong() == pageId) {
                            val videoId = JSONObject(params[1] as String).optString("videoId")
                            if (!TextUtils.equals(lastVideoId, videoId) || TextUtils.equals(
                                    lastVideoId,
                                    videoId
                                ) && System.currentTimeMillis() - lastVideoIdTime > 100L
                            ) {
                                lastVideoId = videoId
                                lastVideoIdTime = System.currentTimeMillis()
                                videoId?.let {
                                    handler?.post { stopVideo(videoId) }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    a.g("DREViewAbilityOfDreSearchResultModule#stopVideoVVICallback", e, DRERenderSDK.exceptionCallback)
                }

                return null
            }
        }
        vvNotifyCenter.addEventListener("stopVideo", stopVideoVVICallback)
    }

    /**
     * The context parameter, not the field, supplies the event manager, so a null context means
     * nothing is emitted. A null gxVideoInfo still sends the event, only without a videoId entry.
     */
    private fun sendEvent(type: Int, context: VafContext?, view: DREViewBase?, gxVideoInfo: VideoInfo?) {
        val eventData = EventData.obtainData(context, view)
        if (gxVideoInfo != null) {
            eventData.paramMap["videoId"] = gxVideoInfo.videoId
        }
        context?.getEventManager()?.emitEvent(type, eventData)
    }

    private fun unRegisterEventManager() {
        val vvNotifyCenter = context.getService(VVNotifyCenter::class.java) ?: return
        // These null checks cover the case where registerListeners returned early and no callbacks
        // exist.
        if (pageDestroyVVICallback != null) {
            vvNotifyCenter.removeEventListener("pageDestroy", pageDestroyVVICallback)
        }
        if (playVideoVVICallback != null) {
            vvNotifyCenter.removeEventListener("playVideo", playVideoVVICallback)
        }
        if (stopVideoVVICallback != null) {
            vvNotifyCenter.removeEventListener("stopVideo", stopVideoVVICallback)
        }
    }

    fun collect(video: DREVideoImpl) {
        // A repeated instance is ignored. A new video is hidden at alpha 0 until playVideo fades
        // it in, and this module becomes its status listener.
        if (!allVideoList.contains(video)) {
            video.playerBaseView?.alpha = 0f
            video.setStatusListener(this)
            allVideoList.add(video)
        }
    }

    fun playVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-playVideo")
            videoId?.let {
                for (video in allVideoList) {
                    val videoModel = video.videoModel
                    if (TextUtils.equals(videoId, videoModel?.videoId)) {
                        // Fades the view to full opacity over 2000 ms while start is called right
                        // away, so playback begins during the fade.
                        video.playerBaseView?.animate()?.alpha(1f)
                            ?.setDuration(2000L)
                            ?.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {

                                }
                            })
                        video.start()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (e: Exception) {
            this.context.getExceptionCallback().onException(e)
        }
    }

    fun release() {
        try {
            // Destroys every collected player, then detaches the notify-center listeners.
            // allVideoList itself is left as it is.
            if (handler != null) {
                for (video in allVideoList) {
                    video.destroyVideoPlayer()
                }
            }
            unRegisterEventManager()
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }
    }

    fun remove(video: DREVideoImpl) {
        allVideoList.remove(video)
        // The last-started id is cleared only when it belongs to the removed video, so state for
        // other videos is kept.
        if (TextUtils.equals(video.videoModel?.videoId, onStartCallbackLastVideoId)) {
            onStartCallbackLastVideoId = ""
        }
        video.stop()
    }

    fun stopVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-stopVideo")
            videoId?.let {
                for (video in allVideoList) {
                    val videoModel = video.videoModel
                    if (TextUtils.equals(videoId, videoModel?.videoId)) {
                        // Mirrors playVideo: the view fades to transparent over 2000 ms while stop
                        // is called immediately.
                        video.playerBaseView.animate()?.alpha(0f)
                            ?.setDuration(2000L)
                            ?.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {

                                }
                            })
                        // Stopping the last-started video forgets its id, so the next onStart
                        // records fresh state.
                        if (TextUtils.equals(videoId, onStartCallbackLastVideoId)) {
                            onStartCallbackLastVideoId = ""
                        }
                        video.stop()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }
    }

    override fun onStart(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {
        // The 250 ms delay makes the recorded start state and the start event lag behind the
        // player callback. A stop or error posted within that window runs first, and this block
        // then sets the id afterwards.
        handler?.postDelayed({
            videoInfo?.let {
                onStartCallbackLastVideoId = (it.videoId)
                onStartCallbackLastTime = System.currentTimeMillis()
                // video start event
                sendEvent(35, context, view, it)
            }
        }, 250L)
    }

    /*
        Play failure
     */
    override fun onError(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {
        handler?.post {
            // The last-started id is cleared only when the failing video is that one, while the
            // error event is sent either way.
            if (TextUtils.equals(videoInfo?.videoId, onStartCallbackLastVideoId)) {
                onStartCallbackLastVideoId = ""
            }
            // video error event
            sendEvent(34, context, view, videoInfo)
        }
    }

    /*
       Play API called pause
     */
    override fun onPause(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {

    }

    override fun onReady(videoInfo: VideoInfo?, conext: VafContext?, view: DREViewBase?) {

    }

    override fun onRelease(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {

    }

    override fun onTimeout(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {
        // A timeout is handled exactly like onError, including the same event type sent to the
        // page.
        handler?.post {
            if (TextUtils.equals(videoInfo?.videoId, onStartCallbackLastVideoId)) {
                onStartCallbackLastVideoId = ""
            }
            // video error event
            sendEvent(34, context, view, videoInfo)
        }
    }

    /**
     * play end
     *
     * @param videoInfo video play model
     * @param context   video play view context
     * @param view      video play view
     */
    override fun onComplete(videoInfo: VideoInfo?, context: VafContext?, view: DREViewBase?) {
        handler?.post {
            // With the toggle on, a finished video is also faded out and stopped through stopVideo
            // before the complete event is sent. With it off, only the event is sent and the
            // player is left as it is.
            if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_ui_regression_bugfix_video_loop_toggle")) {
                stopVideo(videoInfo?.videoId)
            }
            // video complete event
            sendEvent(36, context, view, videoInfo)
        }
    }
}
