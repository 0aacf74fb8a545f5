package com.dalveren.app.ui.home.native_home

import android.graphics.drawable.Drawable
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
