/*
 * Forwards loader drawable events to an optional ImageListener. A null loaded drawable is not
 * reported as a success, while cleared and complete events pass nulls through.
 */
package com.dalveren.leego.adapter.imageloader.impl

import android.graphics.drawable.Drawable
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.render.common.ImageListener

class ImageLoadCallback(private val listener: ImageListener?) : DrawableCallback {
    override fun onDrawableCleared(drawable: Drawable?) {
        listener?.onImageLoadCleared(drawable)
    }

    override fun onDrawableLoaded(drawable: Drawable?) {
        drawable?.apply {
            listener?.onImageLoadSuccess(this)
        }
    }

    override fun onLoadedComplete(obj: Any?) {
        listener?.onImageLoaded(obj)
    }
}
