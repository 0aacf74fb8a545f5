package com.dalveren.app.ui.home.native_home

import android.view.View
import com.dalveren.leego.renderv3.util.Size
import com.dalveren.leego.util.ImageLoaderListener
import com.garena.android.appkit.tools.AppKitTools

/** Image helpers of the home page's cells. */
object NativeHomeImageHelper {
    @JvmStatic
    fun doLoadImageUrl(listener: ImageLoaderListener, url: String, size: Size?) =
        HomeImageLoader.doLoadImageUrl(listener, url, size)

    /** Sizes view to width x height dp; a size of 0 or less leaves that side as it is. */
    @JvmStatic
    fun resizeView(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: return
        if (width > 0) params.width = AppKitTools.toPx(width.toFloat())
        if (height > 0) params.height = AppKitTools.toPx(height.toFloat())
        view.layoutParams = params
    }
}
