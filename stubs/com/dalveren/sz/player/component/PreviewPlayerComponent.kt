/*
 * Stand-in for the player SDK's preview cover layer (the player engine is outside code): it covers
 * the player while the page exports; the page hides it again.
 */
package com.dalveren.sz.player.component

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

class PreviewPlayerComponent(context: Context) : FrameLayout(context), ControllerComponent {
    var isExporting = false
        private set

    init {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        visibility = View.INVISIBLE
    }

    fun setIsExporting(exporting: Boolean) {
        isExporting = exporting
        if (exporting) visibility = View.VISIBLE
    }

    override fun bindHost(host: ControllerHost?) {}

    override fun onLifecycleEvent(event: Lifecycle.Event?) {}

    override fun onRelease() {}

    override fun onBufferingStart() {}

    override fun onPlayEvent(event: Int, bundle: Bundle?) {}
}
