/*
 * Abstract animated Drawable that also implements Animatable and Animatable2Compat. Subclasses
 * supply the current frame index, frame count, dimensions, first frame bitmap, header and size,
 * accept a loop count, and keep their own list of animation callbacks. The companion names two
 * loop-count values, -1 and 0, and Header pairs a width with a height.
 */
package com.dalveren.core.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

abstract class AnimatedImage : Drawable(), Animatable, Animatable2Compat {

    abstract val frameIndex: Int
    abstract val frameCount: Int
    abstract val width: Int
    abstract val height: Int
    abstract val firstFrame: Bitmap
    abstract val header: Header
    abstract val size: Int

    /**
     * The companion offers LOOP_FOREVER (-1) and LOOP_INTRINSIC (0) as named values for this
     * count.
     */
    abstract fun setLoopCount(loopCount: Int)

    abstract override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback)
    abstract override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean
    abstract override fun clearAnimationCallbacks()

    companion object {
        const val LOOP_FOREVER = -1
        const val LOOP_INTRINSIC = 0
    }

    class Header(val width: Int, val height: Int)
}
