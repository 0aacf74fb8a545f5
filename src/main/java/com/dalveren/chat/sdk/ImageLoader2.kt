package com.dalveren.chat.sdk

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalveren.chat.sdk.ui.util.AvatarTransformation

/**
 * The chat SDK's image loader: loads a request's url into its view through Glide, with the
 * placeholder while it loads, the error image when it fails, and the request's fit and shape.
 */
class ImageLoader2 {
    class Builder(val view: ImageView) {
        var url: String? = null
        var placeholder: Int = 0
        var error: Int = 0
        var scaleType: ImageScaleType2? = null
        var transformation: AvatarTransformation? = null
    }

    fun load(context: Context, builder: Builder) {
        var request = Glide.with(context).load(builder.url).placeholder(builder.placeholder).error(builder.error)
        if (builder.scaleType == ImageScaleType2.CENTER_CROP) {
            request = request.centerCrop()
        }
        builder.transformation?.let { request = request.transform(it) }
        request.into(builder.view)
    }
}
