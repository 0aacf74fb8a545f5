package com.dalveren.sz.mediasdk.ui.view.edit.gif

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image view of a GIF sticker (`gif_image`): its animated drawable plays or pauses with the
 * video; a paused gif made of frames is put on the frame that the video's time falls on.
 */
class SSZMediaGifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun start() {
        (drawable as? Animatable)?.start()
    }

    fun stop() {
        (drawable as? Animatable)?.stop()
    }

    private var frameIndex = 0

    private val frames: AnimationDrawable?
        get() = drawable as? AnimationDrawable

    fun isRunning(): Boolean = (drawable as? Animatable)?.isRunning == true

    /** Back to the first frame and playing. */
    fun reset() {
        seekToFrameSync(0)
        start()
    }

    fun toFirstFrame() = seekToFrameSync(0)

    fun getTotalFrame(): Int = frames?.numberOfFrames ?: 0

    /** One loop's length in ms. */
    fun getDuration(): Int = frames?.let { gif -> (0 until gif.numberOfFrames).sumOf { gif.getDuration(it) } } ?: 0

    fun getCurrentFrameIndex(): Int = frameIndex

    fun seekToFrameSync(frame: Int) {
        val gif = frames ?: return
        if (frame in 0 until gif.numberOfFrames) {
            gif.selectDrawable(frame)
            frameIndex = frame
            invalidate()
        }
    }
}
