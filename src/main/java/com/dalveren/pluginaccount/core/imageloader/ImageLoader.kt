package com.dalveren.pluginaccount.core.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

/** Loads the user's avatar by its image id ("-1" or blank: none), cropped to a circle when asked. */
class ImageLoader(private val context: Context) {
    var avatarId = "-1"
    var circle = false

    fun into(view: ImageView) {
        if (avatarId.isBlank() || avatarId == "-1") {
            view.setImageResource(com.dalveren.br.R.drawable.ic_placeholder)
            return
        }
        val request = PluginImageLoader.instance.get().with(context).load(avatarId)
        (if (circle) request.apply(RequestOptions.circleCropTransform()) else request).into(view)
    }
}
