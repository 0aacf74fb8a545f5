package com.dalveren.sz.luckyvideo.nativeplayer.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

/** A feed card's cover image, recycled with its card. */
class SszLvRecycleCardImageView(context: Context) : FrameLayout(context) {
    val imageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
