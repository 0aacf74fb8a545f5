package com.dalveren.app.ui.home.native_home

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.leego.renderv3.util.Size
import com.dalveren.leego.util.ImageLoaderListener

/** The image loader of the home page: the app's image loader under the home context. */
object HomeImageLoader {
    private val context = BaseContext("home")

    @JvmStatic
    fun get(): ImageLoader = ImageLoaderManager.with(context)

    /** The sizes that images of views are loaded at, set before their loads. */
    private val estimateSizes = java.util.WeakHashMap<View, Size>()

    /** Loads the images of view at width x height, when both are given. */
    @JvmStatic
    fun setEstimateSize(view: View, width: Int, height: Int) {
        if (width > 0 && height > 0) estimateSizes[view] = Size(width, height) else estimateSizes.remove(view)
    }

    /** Loads the image at url (an image hash or a link) into view, at size or its estimated size when given. */
    @JvmStatic
    fun doLoadImageUrl(view: ImageView, url: String, size: Size?) {
        var request = get().with(view.context).load(MappingRules.generateFullUrl(url))
        val override = size ?: estimateSizes[view]
        if (override != null) request = request.override(override.width, override.height)
        request.into(view)
    }

    /** Loads the image at url (at size, when given) and hands it to listener. */
    @JvmStatic
    fun doLoadImageUrl(listener: ImageLoaderListener, url: String, size: Size?) {
        listener.onStart()
        var request = get().with(ShopeeApplication.get()).load(url)
        if (size != null) request = request.override(size.width, size.height)
        request.into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable) = listener.onSuccess(resource)

            override fun onLoadFailed(errorDrawable: Drawable?) = listener.onFailure()
        })
    }
}
