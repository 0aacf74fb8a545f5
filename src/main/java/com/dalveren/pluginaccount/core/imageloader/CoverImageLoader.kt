package com.dalveren.pluginaccount.core.imageloader

import android.content.Context
import android.widget.ImageView

/**
 * Loads the profile's cover by its image id ("-1" or blank: none) over the background colour; the
 * new layout shows the cover filling its view.
 */
class CoverImageLoader(private val context: Context) {
    var coverId = "-1"
    var backgroundColor = 0
    var renderNewLayout = false

    fun into(view: ImageView) {
        view.setBackgroundColor(backgroundColor)
        view.scaleType = if (renderNewLayout) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
        if (coverId.isBlank() || coverId == "-1") {
            view.setImageDrawable(null)
            return
        }
        PluginImageLoader.instance.get().with(context).load(coverId).into(view)
    }
}
