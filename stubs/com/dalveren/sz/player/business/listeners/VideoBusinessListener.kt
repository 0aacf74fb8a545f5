package com.dalveren.sz.player.business.listeners

import androidx.lifecycle.Lifecycle

/**
 * Stand-in for the business player's listener (the player engine is outside code): progress, render
 * and video sizes, the first frame, the end, lifecycle events and release, as the draft box's edit
 * page hears them.
 */
interface VideoBusinessListener {
    fun onProgress(position: Long, duration: Long)

    fun onRenderSizeChanged(width: Int, height: Int, rotation: Int)

    fun onFirstFrame()

    fun onComplete()

    fun onLifecycleEvent(event: Lifecycle.Event?)

    fun onRelease()

    fun onVideoSizeChanged(width: Int, height: Int, rotation: Int)

    /** Play events 2014, 2016 and 3914 as the business player hands them on; a listener may ignore them. */
    fun onEvent2014() {}

    fun onEvent2016() {}

    fun onEvent3914() {}
}
