/*
 * Turns Glide's decoded GifDrawable into the loader's AnimatedImage by wrapping it. The transcoder
 * makes one GifAnimatedImage per resource, and the returned resource hands that wrapper out while
 * its size and recycling stay with the GIF resource. The wrapper forwards drawing, frame data,
 * looping and animation control to the GIF. It also relays the GIF's redraw and scheduling
 * requests to its own callback, so the view that holds the wrapper sees the frames.
 */
package com.dalveren.core.imageloader.glide.gif

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.dalveren.core.imageloader.AnimatedImage

/**
 * Hands a decoded GIF on as the loader's AnimatedImage; recycling the result recycles the GIF.
 */
internal class GifDrawableAnimatedImageTranscoder : ResourceTranscoder<GifDrawable, AnimatedImage> {
    override fun transcode(toTranscode: Resource<GifDrawable>, options: Options): Resource<AnimatedImage> {
        // Built once per transcode, so every get() returns the same wrapper and the callback
        // hookup happens a single time.
        val image = GifAnimatedImage(toTranscode.get())
        return object : Resource<AnimatedImage> {
            override fun getResourceClass() = AnimatedImage::class.java
            override fun get(): AnimatedImage = image
            // The reported size and recycling belong to the GIF resource, so recycling this
            // resource recycles the GIF.
            override fun getSize() = toTranscode.size
            override fun recycle() = toTranscode.recycle()
        }
    }
}

/**
 * An AnimatedImage drawn, animated and measured by the GIF it wraps.
 */
private class GifAnimatedImage(private val gif: GifDrawable) : AnimatedImage() {
    init {
        // Replaces the GIF's callback so that each redraw or frame schedule the GIF asks for goes
        // through this wrapper's invalidateSelf, scheduleSelf and unscheduleSelf to whoever holds
        // the wrapper; without it the host view would not redraw as frames advance.
        gif.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) = invalidateSelf()
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)
            override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
        }
    }

    override val frameIndex get() = gif.frameIndex
    override val frameCount get() = gif.frameCount
    override val width get() = gif.intrinsicWidth
    override val height get() = gif.intrinsicHeight
    override val firstFrame: Bitmap get() = gif.firstFrame
    override val header get() = Header(gif.intrinsicWidth, gif.intrinsicHeight)
    override val size get() = gif.size

    override fun setLoopCount(loopCount: Int) = gif.setLoopCount(loopCount)
    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) = gif.registerAnimationCallback(callback)
    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback) = gif.unregisterAnimationCallback(callback)
    override fun clearAnimationCallbacks() = gif.clearAnimationCallbacks()
    override fun start() = gif.start()
    override fun stop() = gif.stop()
    override fun isRunning() = gif.isRunning
    override fun getIntrinsicWidth() = gif.intrinsicWidth
    override fun getIntrinsicHeight() = gif.intrinsicHeight

    override fun draw(canvas: Canvas) {
        // The wrapper's bounds are copied into the GIF on every draw, because nothing else here
        // passes bounds set on the wrapper on to the GIF.
        gif.bounds = bounds
        gif.draw(canvas)
    }

    override fun setAlpha(alpha: Int) = gif.setAlpha(alpha)
    override fun setColorFilter(colorFilter: ColorFilter?) = gif.setColorFilter(colorFilter)

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity() = gif.opacity
}
