package com.dalveren.leego.comp.live.wrapper.abs

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.leego.comp.live.utils.LPEventSender

/**
 * Plain stand-in of the live player's view (the player itself is a device renderer that is not rebuilt here):
 * it keeps the stream it is given, its mute and error settings and whether it plays, and draws nothing.
 */
open class EmptyVideoView(context: Context, val eventSender: LPEventSender?) : FrameLayout(context) {
    var liveId: String? = null
        private set
    var source: String? = null
        private set
    var isMuted = false
        private set
    var errorCodes: List<String>? = null
        private set
    var isPlaying = false
        private set
    var isDestroyed = false
        private set

    open fun setLiveId(liveId: String?) {
        this.liveId = liveId
    }

    open fun setSource(source: String) {
        this.source = source
    }

    open fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    open fun setErrorCodes(errorCodes: List<String>) {
        this.errorCodes = errorCodes
    }

    open fun play() {
        isPlaying = !isDestroyed && source != null
    }

    open fun pause() {
        isPlaying = false
    }

    open fun destroy() {
        isPlaying = false
        isDestroyed = true
    }
}
