package com.dalveren.sz.mediasdk.voiceover

/** Hands the frame strip's drags on to its listener, the dragged place as a time of its range. */
class PreloadTask(private val view: SSZVoiceoverMediaFrameView) : SeekBarView.SeekListener {

    override fun onDragStart() {
        view.frameViewListener?.onSeekBegin()
    }

    override fun onDragProgress(percent: Float) {
        view.frameViewListener?.onSeek(view.rangeLeft + ((view.rangeRight - view.rangeLeft) * percent).toLong())
    }

    override fun onDragEnd() {
        view.frameViewListener?.onSeekEnd()
    }
}
