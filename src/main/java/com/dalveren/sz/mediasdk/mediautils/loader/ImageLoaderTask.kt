/*
 * Collects Glide request options through its setters, then starts one load: into a view, into a
 * download target as a file, or into a bitmap target that reports the picture's size and timing.
 * The setters must run before the load call, because each load reads the options as they stand at
 * that moment.
 */
package com.dalveren.sz.mediasdk.mediautils.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalveren.sz.mediasdk.mediautils.utils.ImageDownloadTarget

/**
 * One image load of the media SDK, handed on to Glide when it is put into a view.
 */
class ImageLoaderTask(private val context: Context, private val model: String?) {

    /**
     * Each setter replaces this with the result of the options call, so settings build up in call
     * order.
     */
    private var options = RequestOptions()
    private var animate = true

    fun smartSize(width: Int, height: Int) {
        options = options.override(width, height)
    }

    fun fitCenter() {
        options = options.fitCenter()
    }

    fun placeholder(resId: Int) {
        options = options.placeholder(resId)
    }

    fun errorPlaceholder(resId: Int) {
        options = options.error(resId)
    }

    fun bitmapFormat(config: Bitmap.Config) {
        // Any config other than RGB_565 maps to ARGB_8888.
        options = options.format(if (config == Bitmap.Config.RGB_565) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
    }

    fun disableAnimation() {
        animate = false
    }

    fun into(view: ImageView, listener: RequestListener<Drawable>?) {
        // disableAnimation only affects this path.
        val applied = if (animate) options else options.dontAnimate()
        Glide.with(context).load(model).apply(applied).listener(listener).into(view)
    }

    /** Downloads the picture as a file into [target]. */
    fun into(target: ImageDownloadTarget) {
        // This load ignores both the options and the animation setting.
        Glide.with(context).asFile().load(model).into(target)
    }

    /** Loads the picture with no view; the listener gets its full size when it is read. */
    fun fetch(listener: SSZMediaImageFetchListener) {
        val start = SystemClock.uptimeMillis()
        listener.onFetchStart()
        Glide.with(context).asBitmap().load(model).apply(options).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener.onImageWidthHeight(resource.width, resource.height)
                // The error code is 0 on success and -1 on failure; the time is the milliseconds
                // of uptime since fetch started.
                listener.onFetchEnd(true, SystemClock.uptimeMillis() - start, 0)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener.onFetchEnd(false, SystemClock.uptimeMillis() - start, -1)
            }

            // No bitmap is kept, so there is nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
