package com.dalveren.sz.mediasdk.trim.listener

/**
 * The trim page's seek listener: a playhead move of the timeline is a drag of its left handle to
 * that time, stopped when the timeline no longer seeks.
 */
interface TimelineSeekListener : OnSeekListener {
    fun onSeekProgress(progress: Double, isLeftHandle: Boolean, isRightHandle: Boolean, isDragStart: Boolean, isDragStop: Boolean)

    override fun onSeek(time: Double, isSeeking: Boolean, isFling: Boolean, isReachedRight: Boolean, isReachedLeft: Boolean) =
        onSeekProgress(time, true, false, false, !isSeeking)
}
