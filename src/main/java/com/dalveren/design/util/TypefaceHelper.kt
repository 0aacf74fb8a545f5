package com.dalveren.design.util

import android.graphics.Typeface

/** The app's text faces by weight: 0 regular, 1 light, 2 and 3 medium, 4 and up bold. */
object TypefaceHelper {
    @JvmStatic
    fun getTypeface(weight: Int): Typeface = when {
        weight >= 4 -> Typeface.create("sans-serif", Typeface.BOLD)
        weight >= 2 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
        weight == 1 -> Typeface.create("sans-serif-light", Typeface.NORMAL)
        else -> Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
