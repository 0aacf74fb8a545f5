/*
 * A rounded image view that can show a blurred copy of its bitmap instead of the bitmap itself.
 * setImageBitmap records the source bitmap, and the blur mode setter switches between the source
 * and its blur. Both get the blur through blurBitmap, which caches one blurred result and creates
 * the generator at most once per attachment. When no generator can be made, or it returns null,
 * the source bitmap is shown. Detaching destroys the generator, so the next blur creates a new
 * one.
 */
package com.dalveren.sz.mediauicomponent.blur

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import com.google.android.play.core.internal.c0
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediauicomponent.roundedimageview.RoundedImageView

class BlurRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RoundedImageView(context, attrs, defStyleAttr) {

    /**
     * This is kept apart from blurGenerator so that a failed creation, which leaves the generator
     * null, is not retried until the view is detached.
     */
    private var blurGeneratorCreated = false
    private var blurGenerator: BlurGenerator? = null
    private var sourceBitmap: Bitmap? = null
    private var blurredBitmap: Bitmap? = null
    private fun getBlurGenerator(): BlurGenerator? {
        return try {
            // Android S and later use RenderEffect, while older versions use RenderScript.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Logger2.i(TAG, "use render effect blur generator")
                RenderEffectBlurGenerator(context)
            } else {
                Logger2.i(TAG, "use render script blur generator")
                RenderScriptBlurGenerator(context)
            }
        } catch (err: Throwable) {
            Logger2.e(TAG, "fail to get blur generator", err)
            null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blurGenerator?.destroy()
        blurGenerator = null
        blurGeneratorCreated = false
    }

    fun blurBitmap(source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }
        // A cached blur is returned for any source passed in. setImageBitmap clears the cache when
        // the source changes.
        var blur = blurredBitmap
        if (blur != null) {
            return blur
        }
        if (!blurGeneratorCreated) {
            blurGenerator = getBlurGenerator()
            blurGeneratorCreated = true
        }
        val start = System.currentTimeMillis()
        blur = blurGenerator?.blur(source)
        blurredBitmap = blur
        val cost = System.currentTimeMillis() - start
        Logger2.i(TAG, "cost: " + cost + "ms to blur bitmap")
        return blur
    }

    override fun setImageBitmap(bm: Bitmap?) {
        // A different bitmap clears the cached blur so that it is made again, while the same
        // bitmap keeps it.
        if (bm != sourceBitmap) {
            blurredBitmap = null
            sourceBitmap = bm
        }
        val useBitmap = if (isInBlurMode) blurBitmap(sourceBitmap) ?: sourceBitmap else sourceBitmap
        if (!c0.j(useBitmap, this)) {
            super.setImageBitmap(useBitmap)
        }
    }

    var isInBlurMode: Boolean = false
        @JvmName("setIsInBlurMode")
        set(inBlurMode) {
            // An unchanged mode returns early, so setting the same value leaves the image alone.
            if (field == inBlurMode) {
                return
            }
            field = inBlurMode
            val bitmap = if (inBlurMode) blurBitmap(sourceBitmap) ?: sourceBitmap else sourceBitmap
            // With no source bitmap, the image already shown is left as it is.
            if (bitmap == null) {
                return
            }
            if (!c0.j(bitmap, this)) {
                super.setImageBitmap(bitmap)
            }
        }

    companion object {
        private const val TAG = "BlurRoundedImageView"
    }
}
