/*
 * Creates and holds one platform video view for a live player, and releases it on teardown. The
 * constructor builds the view at once through getVideoView, which caches it in mVideoView. Later
 * calls return that same instance until destroyView clears it. For PlayerType.MMC the view is an
 * MmcVideoView, and for any other type an SSZPlayerCloudVideoView. destroyView releases what sits
 * under the view before it drops the reference.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer

import android.content.Context
import android.view.View
import com.velviria.player.IMMCAVPlayerView
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerOptimizationABTest
import com.dalveren.shopeexlog.config.LogConfig
import com.dalveren.sz.player.api.PlayerType
import com.dalveren.video_player.view.MmcVideoView
import com.dalveren.video_player.view.ReleasableVideoView
import com.dalveren.video_player.view.SSZPlayerCloudVideoView

class LiveViewHolder(
    context: Context?,
    val playerType: PlayerType
) {

    /**
     * Null when the constructor gets a null context, and again after destroyView; getVideoView
     * fills it lazily.
     */
    var mVideoView: View? = null

    init {
        mVideoView = getVideoView(context)
    }

    fun destroyView() {
        if (mVideoView != null) {
            LogConfig.log(
                "ShopeeVideoViewManager",
                "destroyVideoView $playerType"
            )
            // Only these two view types get a release call; any other View is just dropped by the
            // null assignment below.
            if (mVideoView is SSZPlayerCloudVideoView) {
                val v = (mVideoView as SSZPlayerCloudVideoView).renderView
                if (v != null) {
                    (v as ReleasableVideoView).release()
                }
            } else if (mVideoView is MmcVideoView) {
                val v = mVideoView as MmcVideoView
                v.hashCode()
                v.controller?.let {
                    (it as IMMCAVPlayerView).release()
                }
            }
        }
        // Cleared even when no release ran, so the next getVideoView with a context builds a fresh
        // view.
        mVideoView = null
    }

    fun getVideoView(context: Context?): View? {
        // With a null context nothing is built, and the current value, possibly null, is returned.
        if (mVideoView == null && context != null) {
            // MMC with the flag on gives the MmcVideoView that takes the extra constructor
            // argument. The default flag implementation returns false, so this branch stays off
            // unless PlayerOptimizationABTest.instance is replaced.
            mVideoView = if (playerType == PlayerType.MMC && PlayerOptimizationABTest.instance.isUseLiveSurfaceView()) {
                MmcVideoView(context, null, 4)
            }
            else {
                LogConfig.log(
                    "ShopeeVideoViewManager",
                    "getVideoView $playerType"
                )
                when (playerType) {
                    PlayerType.MMC -> {
                        MmcVideoView(context, null)
                    }
                    else -> {
                        SSZPlayerCloudVideoView(context, null)
                    }
                }
            }
        }
        return mVideoView
    }
}
