package com.dalveren.sz.mediasdk.voiceover

/** The frame strip's seek bar drags: each position becomes a time in the strip's range for its listener. */
class PreloadTask(private val view: SSZVoiceoverMediaFrameView) : SeekBarView.SeekListener {

    override fun onDragStart() {
        view.frameViewListener?.onSeekBegin()
    }

    override fun onDragProgress(percent: Float) {
        // Example: range 1000..5000 and 0.25 give 2000.
        val time = view.rangeLeft + ((view.rangeRight - view.rangeLeft) * percent).toLong()
        view.frameViewListener?.onSeek(time)
    }

    override fun onDragEnd() {
        view.frameViewListener?.onSeekEnd()
    }
}
