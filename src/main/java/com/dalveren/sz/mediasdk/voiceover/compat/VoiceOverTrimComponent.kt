/*
 * Watches the player through its host and calls back when playback reaches the span's end. The
 * host arrives through bindHost and is cleared on release. Each play event then reads the player's
 * position, and with no host or no callback nothing happens.
 */
package com.dalveren.sz.mediasdk.voiceover.compat

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

/** The player's layer that tells the page when playback passes the end of the span. */
class VoiceOverTrimComponent(private val endPosition: Long) : ControllerComponent {

    interface Callback {
        fun onReachEnd(position: Long)
    }

    var callback: Callback? = null
    private var host: ControllerHost? = null

    override fun bindHost(host: ControllerHost?) {
        this.host = host
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {}

    override fun onRelease() {
        host = null
    }

    override fun onBufferingStart() {}

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
        val player = host?.player ?: return
        // This is checked on every play event, so each event past the end calls back again: with
        // an end of 8000, events at 8010 and 8040 both call.
        if (player.isPlaying && player.currentPosition >= endPosition) {
            callback?.onReachEnd(player.currentPosition)
        }
    }
}
