package com.dalveren.sz.mediasdk.template

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

/**
 * The template preview's player component: on each progress event of the player (2005) it hands the
 * played position, in ms, to [listener].
 */
class TemplatePreviewController : ControllerComponent {

    interface ProgressListener {
        fun onProgressChanged(progress: Int)
    }

    var listener: ProgressListener? = null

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
        if (event == 2005) listener?.onProgressChanged(player.currentPosition.toInt())
    }
}
