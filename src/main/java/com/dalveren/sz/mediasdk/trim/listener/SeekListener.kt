package com.dalveren.sz.mediasdk.trim.listener

/** The later timeline's seek listener: a playhead move ([OnSeekListener.onSeek]) and a tap of its play button. */
interface SeekListener : OnSeekListener {
    fun onPlayClick()
}
