package com.dalveren.app.asm.fix.glide

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Keeps a recycled bitmap (one that Glide's pool has taken back) off an image view, where drawing
 * it would throw.
 */
object GlideImageFix {

    /**
     * True when the drawable's bitmap is recycled: the caller sets nothing.
     */
    @JvmStatic
    fun shouldSkipSetImageDrawable(drawable: Drawable?, imageView: ImageView?): Boolean {
        return (drawable as? BitmapDrawable)?.bitmap?.isRecycled == true
    }

    /**
     * True when the bitmap is recycled: the caller sets nothing.
     */
    @JvmStatic
    fun interceptSetImageBitmap(bitmap: Bitmap?, imageView: ImageView?): Boolean {
        return bitmap?.isRecycled == true
    }
}
