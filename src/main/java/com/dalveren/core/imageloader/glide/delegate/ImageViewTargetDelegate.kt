package com.dalveren.core.imageloader.glide.delegate

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dalveren.core.imageloader.target.Target

/**
 * The Glide target of a caller's view target: Glide sizes the load by the view and shows
 * placeholders and the result in it; each callback is passed on to the caller's target, which
 * also keeps Glide's request under "glide_request", and onRequestEnd follows a delivered resource.
 */
internal class ImageViewTargetDelegate<T>(
    private val target: Target<T>,
    view: ImageView,
    private val onRequestEnd: () -> Unit
) : ImageViewTarget<T>(view) {
    override fun setResource(resource: T?) {
        when (resource) {
            is Drawable -> view.setImageDrawable(resource)
            is Bitmap -> view.setImageBitmap(resource)
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        target.onLoadStarted(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        target.onLoadFailed(errorDrawable)
    }

    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        super.onResourceReady(resource, transition)
        target.onResourceReady(resource)
        onRequestEnd()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        target.onLoadCleared(placeholder)
    }

    override fun setRequest(request: Request?) {
        super.setRequest(request)
        target.setTag("glide_request", request)
    }
}
