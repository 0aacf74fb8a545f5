/*
 * Shows up to four images in fixed slots, filling from the last slot backwards. `setImageUrls`
 * maps the list onto `loadImages`, which passes each URL and its ImageView to `loadImage`. A slot
 * with no URL has its load cleared through the shared image loader and is hidden. A slot with a
 * URL is loaded at a fixed square size and made visible.
 */
package com.dalveren.app.ui.chat2.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.app.ui.chat2.ImageLoaderHolder
import com.dalveren.app.util.ImageUrlUtil2
import com.dalveren.br.R

class MultiImageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val image1: ImageView
    val image2: ImageView
    val image3: ImageView
    val image4: ImageView

    init {
        inflate(context, R.layout.multi_image_view, this)
        image1 = findViewById(R.id.iv_1)
        image2 = findViewById(R.id.iv_2)
        image3 = findViewById(R.id.iv_3)
        image4 = findViewById(R.id.iv_4)
    }

    fun setImageUrls(list: List<String>) {
        // Example: with two URLs, image1 and image2 are cleared and hidden, image3 gets `list[0]`
        // and image4 gets `list[1]`. A list longer than four shows only its first four entries.
        when(list.size) {
            0 -> loadImages(null, null, null, null)
            1 -> loadImages(null, null, null, list[0])
            2 -> loadImages(null, null, list[0], list[1])
            3 -> loadImages(null, list[0], list[1], list[2])
            else -> loadImages(list[0], list[1], list[2], list[3])
        }
    }

    fun loadImage(url: String?, view: ImageView) {
        // Null, empty and whitespace-only URLs all take this branch, so a blank entry in the list
        // hides its slot just like a missing one.
        if (url.isNullOrBlank()) {
            ImageLoaderHolder.imageLoader().with(context).clear(view)
            view.visibility = View.GONE
        } else {
            url.takeIf { it.isNotBlank() }?.let {
                val imageUrl = ImageUrlUtil2.buildUrl(it, 4231)
                ImageLoaderHolder.imageLoader().with(context)
                    .load(imageUrl)
                    .override(DisplayHelper.imageSize, DisplayHelper.imageSize)
                    .into(view)
            }
            view.visibility = View.VISIBLE
        }
    }

    fun loadImages(url1: String?, url2: String?, url3: String?, url4: String?) {
        loadImage(url1, image1)
        loadImage(url2, image2)
        loadImage(url3, image3)
        loadImage(url4, image4)
    }
}
