package com.dalveren.sz.mediasdk.trim.listener

/** The timeline's playhead moved to [time] (seconds). */
interface OnSeekListener {
    fun onSeek(time: Double, isSeeking: Boolean, isFling: Boolean, isReachedRight: Boolean, isReachedLeft: Boolean)
}
