package com.dalveren.live.livestreaming.feature.timer

/** A live page that holds the room's shared clock for the views on it. */
interface LiveTimerOwner {
    val liveTimer: LiveTimer
}
