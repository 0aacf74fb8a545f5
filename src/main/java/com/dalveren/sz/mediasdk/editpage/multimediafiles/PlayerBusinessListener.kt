package com.dalveren.sz.mediasdk.editpage.multimediafiles

import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * The edit page's player follows its video: the render size is the video's size as the engine
 * reports it.
 */
class PlayerBusinessListener(private val player: SSZBusinessVideoPlayer) : VideoBusinessListener {

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {
        if (rotation == 90 || rotation == 270) {
            player.updateRenderSize(height, width)
        } else {
            player.updateRenderSize(width, height)
        }
    }

    override fun onProgress(position: Long, duration: Long) {
    }

    override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {
    }

    override fun onFirstFrame() {
    }

    override fun onComplete() {
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {
    }

    override fun onRelease() {
    }
}
