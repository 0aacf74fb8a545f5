/*
 * Stand-in for the player SDK's control layer (the player engine is outside code): a component of a
 * controller view that hands the player's position to its listener on each play event, unless the
 * page's frame view is being scrolled.
 */
package com.dalveren.sz.player.component

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

class PlayerControlEvent(val context: Context) : ControllerComponent {

    interface PlayerControlEventListener {
        fun onPlayerTimeChange(view: PlayerControlEvent, time: Long)

        fun isFrameViewScrollable(): Boolean
    }

    /** Hears a control layer's play or pause tap, with the player's position then. */
    interface ControlEventListener {
        fun onControlEvent(playerEvent: PlayerControlEvent, value: Long)

        fun interceptEvent(): Boolean
    }

    private var host: ControllerHost? = null
    private var listener: PlayerControlEventListener? = null

    fun setControlEventListener(listener: PlayerControlEventListener?) {
        this.listener = listener
    }

    override fun bindHost(host: ControllerHost?) {
        this.host = host
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {}

    override fun onRelease() {
        host = null
    }

    override fun onBufferingStart() {}

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
        val listener = listener ?: return
        val player = host?.player ?: return
        if (!listener.isFrameViewScrollable()) listener.onPlayerTimeChange(this, player.currentPosition)
    }
}
