/*
 * Shows an image for a url in this view. If m.b returns a drawable for the url, that drawable is
 * used directly. Otherwise a placeholder is shown while an image loader fetches either the url
 * returned by m.a or a thumbnail, and delivers the result to a SkeletonImageTarget bound to this
 * view.
 */
package com.dalveren.app.react.skeleton

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.m
import com.google.android.play.core.internal.c0
import com.dalveren.app.R
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.RequestManager

class SkeletonImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun showPlaceholder() {
        // CENTER keeps the placeholder at its own size instead of stretching it the way FIT_XY
        // stretches real images.
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.drawable.product_detail_img_protection_placeholder)
    }

    fun setImageUrl(url: String) {
        val drawable: Drawable? = m.b(url)
        if (drawable != null) {
            scaleType = ImageView.ScaleType.FIT_XY
            // The drawable is set here only when c0.k returns false for it and this view.
            if (!c0.k(drawable, this)) {
                setImageDrawable(drawable)
            }
        } else {
            // An empty url with no drawable leaves the current image and scale type as they are.
            if (url.isNotEmpty()) {
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(R.drawable.product_detail_img_protection_placeholder)
                val manager: RequestManager =
                    ImageLoaderManager.with(AppComponentProvider.imageLoaderContext()).with(context)
                // A null from m.a becomes "", which sends the request down the thumbnail branch
                // below.
                val localUrl = m.a(url) ?: ""
                // Prefer the locally resolved url, otherwise load the thumbnail from the image source
                (if (localUrl.isNotEmpty()) manager.load(localUrl) else manager.load(4701, url, "_tn"))
                    .into(SkeletonImageTarget(this))
            }
        }
    }
}
