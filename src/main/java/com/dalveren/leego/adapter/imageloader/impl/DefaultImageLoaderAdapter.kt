/*
 * Each load goes through Glide into a CustomTarget that passes the ready, cleared and failed
 * results on to the DrawableCallback. The size comes from PicOptions only when both its width and
 * height are positive. The last target made for each view is remembered weakly, so a slider
 * recycle can clear it as well as the view's own request. Nine-patch drawables are looked up by
 * resource name, without Glide.
 */
package com.dalveren.leego.adapter.imageloader.impl

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter
import com.dalveren.leego.adapter.imageloader.PicOptions
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The image loader adapter used when the host sets none: loads through Glide (at the given size, if any) and
 * hands the drawable to the callback.
 */
class DefaultImageLoaderAdapter : IImageLoaderAdapter {

    // The targets are held weakly too: a target's callback may hold its view, which would keep the key alive.
    private val viewTargets = WeakHashMap<ImageView, WeakReference<CustomTarget<Drawable>>>()

    override fun loadDrawable(url: String, borderColor: String?, picOptions: PicOptions, view: ImageView?, callback: DrawableCallback) {
        // Both dimensions must be positive: width 200 with height 0 gives no size, so the picture
        // loads at its original size.
        load(url, view, if (picOptions.width > 0 && picOptions.height > 0) picOptions.width to picOptions.height else null, callback)
    }

    override fun loadDrawable(url: String, borderColor: String?, view: ImageView?, callback: DrawableCallback) {
        load(url, view, null, callback)
    }

    override fun loadDrawable(url: String?, view: ImageView?, callback: DrawableCallback) {
        // A null url returns at once, and the callback is never called.
        url ?: return
        load(url, view, null, callback)
    }

    override fun loadNinePatchDrawable(key: String, callback: DrawableCallback) {
        val context = DynamicRenderingEngineSDK.appContext ?: return
        // getIdentifier returns 0 when there is no drawable with that name, and the callback then
        // gets null.
        val id = context.resources.getIdentifier(key, "drawable", context.packageName)
        callback.onDrawableLoaded(if (id != 0) context.getDrawable(id) else null)
    }

    override fun onImageViewInSliderWasRecycle(view: ImageView) {
        // The load() request belongs to a CustomTarget, not to the view, so it is cleared through
        // the remembered target. A target that has already been collected is skipped.
        Glide.with(view).clear(view)
        viewTargets.remove(view)?.get()?.let { Glide.with(view).clear(it) }
    }

    private fun load(url: String, view: ImageView?, size: Pair<Int, Int>?, callback: DrawableCallback) {
        // Uses the view's context, or else the application context. With neither, nothing loads
        // and the callback is never called.
        val context = view?.context ?: DynamicRenderingEngineSDK.appContext ?: return
        // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so a load with no size keeps the image's own
        // dimensions.
        val target = object : CustomTarget<Drawable>(size?.first ?: Int.MIN_VALUE, size?.second ?: Int.MIN_VALUE) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onDrawableLoaded(resource)
                callback.onLoadedComplete(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                callback.onDrawableCleared(placeholder)
            }

            // A failure reaches the callback as a null drawable, and onLoadedComplete is not
            // called.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onDrawableLoaded(null)
            }
        }
        // Only the newest target is kept for each view. It replaces the earlier one without
        // clearing it.
        if (view != null) viewTargets[view] = WeakReference(target)
        Glide.with(context).load(url).into(target)
    }
}
