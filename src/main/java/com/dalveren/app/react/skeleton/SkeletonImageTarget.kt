package com.dalveren.app.react.skeleton

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.core.imageloader.target.ImageViewTarget
import com.dalveren.core.imageloader.target.Target

/**
 * The skeleton image's load: the loader shows the image in the view; once it is there it fills the
 * view (FIT_XY, as a drawable found at once does). A failed load leaves the placeholder.
 */
class SkeletonImageTarget(view: ImageView) : ImageViewTarget<Drawable>(view) {
    override var oldTarget: Target<Drawable>? = null
    private val tags = HashMap<String, Any?>()

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceReady(resource: Drawable) {
        view.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun setTag(key: String, tag: Any?) {
        tags[key] = tag
    }

    override fun getTag(key: String): Any? = tags[key]
}
