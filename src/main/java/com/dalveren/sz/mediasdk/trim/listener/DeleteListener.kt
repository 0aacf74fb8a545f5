package com.dalveren.sz.mediasdk.trim.listener

/** The later timeline's delete and play listener: a play or pause is [OnDeleteListener.onVideoPlayStateChanged]. */
interface DeleteListener : OnDeleteListener {
    fun onPlayStateChange(play: Boolean) = onVideoPlayStateChanged(play)
}
