/*
 * Stand-in for the player SDK's play control layer (the player engine is outside code): a tap on the
 * player pauses or resumes it while the page previews, and tells the listener, unless it intercepts.
 */
package com.dalveren.sz.player.component

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

class PlayerControlComponent(context: Context) : FrameLayout(context), ControllerComponent {
    private val controlEvent = PlayerControlEvent(context)
    private var host: ControllerHost? = null
    private var listener: PlayerControlEvent.ControlEventListener? = null
    private var previewing = true

    init {
        setOnClickListener { onTap() }
    }

    fun setControlEventListener(listener: PlayerControlEvent.ControlEventListener?) {
        this.listener = listener
    }

    /** False while the page exports: taps then leave the player alone. */
    fun setIsPreviewingStatus(previewing: Boolean) {
        this.previewing = previewing
    }

    private fun onTap() {
        val player = host?.player ?: return
        if (!previewing || listener?.interceptEvent() == true) return
        if (player.isPlaying) player.pause() else player.start()
        listener?.onControlEvent(controlEvent, player.currentPosition)
    }

    override fun bindHost(host: ControllerHost?) {
        this.host = host
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {}

    override fun onRelease() {
        host = null
    }

    override fun onBufferingStart() {}

    override fun onPlayEvent(event: Int, bundle: Bundle?) {}
}
