package com.dalveren.core.imageloader.glide.delegate

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * The Glide target of a caller's target: it loads at the source size, passes each callback on,
 * keeps Glide's request on the caller's target under "glide_request" and calls onRequestEnd once a
 * resource is delivered.
 */
internal class CustomTargetDelegate<T>(
    private val target: com.dalveren.core.imageloader.target.Target<T>,
    private val onRequestEnd: () -> Unit
) : Target<T> {
    override fun onLoadStarted(placeholder: Drawable?) = target.onLoadStarted(placeholder)

    override fun onLoadFailed(errorDrawable: Drawable?) = target.onLoadFailed(errorDrawable)

    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        target.onResourceReady(resource)
        onRequestEnd()
    }

    override fun onLoadCleared(placeholder: Drawable?) = target.onLoadCleared(placeholder)

    override fun getSize(cb: SizeReadyCallback) = cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

    override fun removeCallback(cb: SizeReadyCallback) {}

    override fun setRequest(request: Request?) = target.setTag("glide_request", request)

    override fun getRequest(): Request? = target.getTag("glide_request") as Request?

    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {}
}
