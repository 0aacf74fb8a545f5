/*
 * Stand-in for the business player's prepared-media listener (the player engine is outside code): the
 * business listener that an edit page's own player hears, with the engine's prepared, ready, duration
 * and thumbnail calls besides.
 */
package com.dalveren.sz.player.business.listeners

import androidx.lifecycle.Lifecycle

interface BusinessPlayerListener : VideoBusinessListener {
    fun onPrepared()

    fun onReady()

    fun onVideoDurationReady()

    fun onLifecycleChanged(event: Lifecycle.Event)

    /** The engine can make the timeline's thumbnails of that track from [start]. */
    fun onThumbnailReady(path: Int, start: Int, totalLength: Int)

    override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {}

    override fun onFirstFrame() {}

    override fun onComplete() {}

    override fun onLifecycleEvent(event: Lifecycle.Event?) {
        if (event != null) onLifecycleChanged(event)
    }

    override fun onRelease() {}
}
