package com.dalveren.sdk.util

import com.dalveren.br.R

/** The styleables of the app's custom views, by view name. */
object Styleables {
    /** minWidth, minHeight, then the corner radius (index 2). */
    @JvmField
    val CornerFrameLayout: IntArray = R.styleable.CornerFrameLayout

    /** The cover's width/height aspect ratio (index 0, a float). */
    @JvmField
    val coverImageView: IntArray = R.styleable.CoverImageView
}
