/*
 * Keeps one MmsPlayerView pre-built from ImageCheckTask preload parameters and mirrors its source
 * into RnPlayerCache. The view is either handed to a caller through getPreCreateMMsPlayerWrapper
 * or stopped and destroyed by a main-looper timer 10 seconds after creation. Once the getter has
 * run, hasTryGetPlayer blocks any further creation.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.video

import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.dalveren.sz.bizcommon.AppContextHolder as AppContextProvider
import com.dalveren.sz.bizcommon.tracker.Tracker
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerCache

@Keep
object VideoFastPlayBgPlayer {

    private const val TAG = "VideoFastPlayBgPlayer"

    @Volatile
    private var mWrapper: MmsPlayerView? = null

    @Volatile
    private var canCreatePlayer: Boolean = true

    @Volatile
    private var hasTryGetPlayer: Boolean = false

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Builds nothing if the getter already ran, there is no app context, a view is already held,
     * or no preload parameters can be built for the url and vid.
     */
    private fun tryCreateBgPlayerInternal(url: String?, vid: String?) {
        if (hasTryGetPlayer) {
            return
        }

        val context = AppContextProvider.getContext()
        if (context == null) {
            return
        }

        if (mWrapper != null) {
            return
        }

        val params = ImageCheckTask.instance.buildPreloadParams(url, vid)
        if (params == null) {
            return
        }

        val playerView = MmsPlayerView(context)
        playerView.setSceneId(12401)
        playerView.setPageName("Mix Tab")
        // MMS data takes priority over a plain source, and whichever is used is also stored on
        // RnPlayerCache.instance.
        if (params.mmsData != null) {
            playerView.setMmsData(params.mmsData)
            RnPlayerCache.instance.mmsData = params.mmsData
        } else {
            playerView.setSource(params.source)
            RnPlayerCache.instance.source = params.source
        }
        playerView.setIsRepeat(true)
        playerView.setAutoPlay(false)
        playerView.addBusinessAbTest("spv_first_video:1")
        Tracker.instance.markTimeWithUrl("first_player_prepare_time", url)
        // Off the main thread, the view is stored without being prepared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // main
            playerView.onAfterUpdateTransaction()
        }
        mWrapper = playerView
        // avoid leak, destroy if not used in 1_0000 ms
        mainHandler.postDelayed({ tryStopPlayerInternal() }, 10_000)
    }

    /**
     * Pauses, stops and destroys the held view, ignoring any error; if one of those calls throws,
     * mWrapper is not cleared.
     */
    private fun tryStopPlayerInternal() {
        try {
            mWrapper?.pause()
            mWrapper?.stop()
            mWrapper?.destroy()
            mWrapper = null
        } catch (ex: Throwable) {
            // pass
        }
    }

    // currently does nothing
    fun startCreateFirstPlayerTask(url: String?, vid: String?) {
    }

    /**
     * Transfers ownership: clearing mWrapper leaves the pending timer nothing to destroy.
     */
    fun getPreCreateMMsPlayerWrapper(): MmsPlayerView? {
        canCreatePlayer = false
        hasTryGetPlayer = true
        val ret = mWrapper
        mWrapper = null
        return ret
    }
}
