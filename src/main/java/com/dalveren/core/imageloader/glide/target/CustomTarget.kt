/*
 * Base Glide target that is not bound to a view. It answers size requests with fixed dimensions or
 * SIZE_ORIGINAL and stores the Request that Glide assigns so Glide can read it back. Every
 * lifecycle hook is left empty, and subclasses must implement onLoadCleared and onResourceReady,
 * where the loaded resource arrives.
 */
package com.dalveren.core.imageloader.glide.target

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util

abstract class CustomTarget<T : Any>(
    private val width: Int = Target.SIZE_ORIGINAL,
    private val height: Int = Target.SIZE_ORIGINAL
) : Target<T> {
    private var request: Request? = null

    init {
        // Bad sizes are rejected when the target is built, so getSize never hands Glide an invalid
        // pair; for example, (0, 100) throws IllegalArgumentException.
        require(Util.isValidDimensions(width, height)) {
            "Width and height must both be > 0 or Target#SIZE_ORIGINAL," +
                    " but given width: $width and height: $height"
        }
    }

    override fun getRequest(): Request? = request

    override fun setRequest(request: Request?) {
        this.request = request
    }

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun onDestroy() {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun getSize(cb: SizeReadyCallback) {
        // The size is reported at once from the constructor values, so no callback is ever held
        // and removeCallback has nothing to drop.
        cb.onSizeReady(width, height)
    }

    override fun onStart() {}

    override fun removeCallback(cb: SizeReadyCallback) {}

    override fun onStop() {}

    abstract override fun onLoadCleared(placeholder: Drawable?)

    abstract override fun onResourceReady(resource: T, transition: Transition<in T>?)
}
