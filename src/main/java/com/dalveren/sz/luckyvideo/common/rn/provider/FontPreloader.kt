package com.dalveren.sz.luckyvideo.common.rn.provider

import android.content.Context
import android.graphics.Typeface

/** Loads the fonts the video pages draw with before they are first shown. */
class FontPreloader(private val context: Context) {
    val loaded: MutableMap<String, Typeface> = HashMap()

    fun preloadFont(name: String, style: Int) {
        loaded[name] = Typeface.create(name, style and Typeface.BOLD_ITALIC)
    }
}
